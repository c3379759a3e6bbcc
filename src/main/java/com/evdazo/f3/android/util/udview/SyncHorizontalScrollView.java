/*
 * A horizontal scroll view that shows or hides two arrow images from its scroll position.
 * setSomeParam supplies the scrolled content and both arrows, and until it is called updateArrows
 * does nothing. Every scroll change and layout pass re-runs updateArrows, so the arrows follow
 * both finger scrolling and changes in content width.
 */
package com.evdazo.f3.android.util.udview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 可横向滚动的标签栏，两侧箭头只在该侧还有内容可滚动时显示。
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private View content;
	private ImageView leftImage;
	private ImageView rightImage;
	private Activity activity;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSomeParam(View content, ImageView left, ImageView right, Activity activity) {
		this.content = content;
		this.leftImage = left;
		this.rightImage = right;
		this.activity = activity;
		updateArrows();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateArrows();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateArrows();
	}

	private void updateArrows() {
		// Also stops once the activity is finishing.
		if (content == null || leftImage == null || rightImage == null || activity.isFinishing()) {
			return;
		}
		int scrollX = getScrollX();
		// For example, content 800 wide in a 480-wide view gives 320, so at scrollX 320 only the
		// left arrow shows; when the content fits, both arrows hide at scrollX 0.
		int maxScroll = content.getWidth() - getWidth();
		// GONE rather than INVISIBLE, so a hidden arrow takes no space.
		leftImage.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
		rightImage.setVisibility(scrollX < maxScroll ? View.VISIBLE : View.GONE);
	}
}
