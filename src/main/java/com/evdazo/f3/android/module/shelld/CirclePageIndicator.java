/*
 * Draws one dot per item in a row against the right edge, filling the dot of the current page and
 * outlining the others. It learns of page selections from a ViewPager and maps the pager position
 * onto an item with modulo, so a pager with far more pages than items still lights the right dot.
 * The item count comes only from setItemCount, never from the adapter.
 */
package com.evdazo.f3.android.module.shelld;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** 轮播图的圆点指示器：每条广告一个圆点，当前的实心，其余空心。 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private int mItemCount;
	private int mCurrentPage;
	private float mRadius;
	private Paint mPaintFill;
	private Paint mPaintStroke;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRadius = 4 * density;
		mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(0xFFFFFFFF);
		mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setStrokeWidth(density);
		mPaintStroke.setColor(0xFFFFFFFF);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// setOnPageChangeListener replaces any listener already on the pager.
		mViewPager.setOnPageChangeListener(this);
		invalidate();
	}

	public void setItemCount(int count) {
		mItemCount = count;
		invalidate();
	}

	/**
	 * 把 ViewPager 切到第 item 页（不做滑动动画，item 可能离当前页很远）
	 */
	public void setCurrentItem(int item) {
		// Needs setViewPager first, since mViewPager is used directly.
		mViewPager.setCurrentItem(item, false);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Also prevents the modulo by zero below.
		if (mItemCount == 0) {
			return;
		}
		// 圆点靠右排列，垂直居中
		float spacing = mRadius * 3;
		float cy = getHeight() / 2f;
		// Dots are three radii apart, and the last centre sits half a spacing in from the right
		// padding. Example: radius 8 px, 5 items, width 400, no padding gives spacing 24 and
		// centres from 292 to 388.
		float left = getWidth() - getPaddingRight() - spacing * mItemCount + spacing / 2;
		// Example: position 13 with 5 items fills dot 3.
		int current = mCurrentPage % mItemCount;
		for (int i = 0; i < mItemCount; i++) {
			float cx = left + spacing * i;
			canvas.drawCircle(cx, cy, mRadius, i == current ? mPaintFill : mPaintStroke);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
