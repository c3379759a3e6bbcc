/*
 * An ImageView whose measured width and height are replaced by the picture sizes set on it. Each
 * setter requests a new layout, so the change applies on the next measure pass.
 */
package com.evdazo.f3.android.module.pica.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that measures to the picture size it is given. */
public class ScaleImageView extends ImageView {
	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWidth(int w) {
		this.imageWidth = w;
		requestLayout();
	}

	public void setImageHeight(int h) {
		this.imageHeight = h;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Sizes not set (0) keep what ImageView measured.
		int width = imageWidth > 0 ? imageWidth : getMeasuredWidth();
		int height = imageHeight > 0 ? imageHeight : getMeasuredHeight();
		// The measure specs are not checked against the given sizes, so an image width of 800 set
		// on a view with 480 px available still measures 800 wide.
		setMeasuredDimension(width, height);
	}
}
