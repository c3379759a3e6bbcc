/*
 * Draws one short horizontal line per adapter page, centred in the view, with the current page in
 * full blue and the others in the same blue at low alpha. The page count is read from the pager's
 * adapter on every draw, and selections arrive through the listener set in setViewPager.
 */
package com.evdazo.f3.android.module.shelld;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** 模块图标页的线条指示器：每页一条短线，当前页颜色加深。 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private int mCurrentPage;
	private float mLineWidth;
	private float mGap;
	private Paint mPaintSelected;
	private Paint mPaintUnselected;

	public LinePageIndicator(Context context) {
		this(context, null);
	}

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mLineWidth = 12 * density;
		mGap = 4 * density;
		mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintSelected.setStrokeWidth(3 * density);
		mPaintSelected.setColor(0xFF1565C0);
		mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintUnselected.setStrokeWidth(3 * density);
		// The same blue with alpha 0x40.
		mPaintUnselected.setColor(0x401565C0);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		mViewPager.setOnPageChangeListener(this);
		// Starts from the pager's current page so the first draw is right before any selection
		// event.
		mCurrentPage = mViewPager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a pager with an adapter is attached.
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		// 短线居中排列
		float total = count * mLineWidth + (count - 1) * mGap;
		float left = (getWidth() - total) / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			float start = left + i * (mLineWidth + mGap);
			// The position is compared without modulo, so it must be below the adapter count to
			// highlight a line.
			canvas.drawLine(start, cy, start + mLineWidth, cy,
					i == mCurrentPage ? mPaintSelected : mPaintUnselected);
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
