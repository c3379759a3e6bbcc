/*
 * Turns drags at the top of the list into a growing header and, on release past a threshold, into
 * a refresh request for the registered listener. A tap on the footer text becomes a load-more
 * request. How far the header is pulled lives only in the header TextView's layout params, read
 * and written through getHeaderHeight and setHeaderHeight. mPullRefreshing and mPullLoading block
 * repeat requests until the caller ends them with stopRefresh or stopLoadMore. The footer reacts
 * only after setPullLoadEnable(true).
 */
package com.evdazo.f3.android.module.pica.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/** A ListView with a pull-down refresh header and a "查看更多" load-more footer. */
public class XListView extends ListView {

	/** Told when the user asks for a refresh or for more rows. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The header grows by the finger's move divided by this. */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	/**
	 * -1 means no touch position is recorded: up and cancel reset it, and the next event seeds it.
	 */
	private float mLastY = -1;

	private TextView mHeaderText;
	/**
	 * Threshold in pixels (60 dp). A header taller than this at release starts a refresh, and a
	 * refreshing header is held at this height.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private TextView mFooterText;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Density-scaled sizes: at density 2, padding is 16 px and the threshold is 120 px.
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);

		// Header: its text row is 0 high until pulled.
		LinearLayout header = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setText("下拉刷新");
		header.addView(mHeaderText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added as a non-selectable header, so it sits at list position 0, which the
		// getFirstVisiblePosition checks in onTouchEvent depend on.
		addHeaderView(header, null, false);

		// Footer: hidden until pull-load is enabled.
		LinearLayout footer = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setPadding(padding, padding * 2, padding, padding * 2);
		mFooterText.setText("查看更多");
		mFooterText.setVisibility(View.GONE);
		mFooterText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Collapses a partly pulled header so no gap stays once refresh is switched off.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			showFooterView();
		} else {
			hideFooterView();
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/** Ends the refresh: the header closes. */
	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderText.setText("下拉刷新");
		setHeaderHeight(0);
	}

	/** Ends the loading: the footer asks for more again. */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterText.setText("查看更多");
	}

	public void showFooterView() {
		mFooterText.setVisibility(View.VISIBLE);
	}

	/** Hides the footer; a load still shown as running ends with it. */
	public void hideFooterView() {
		// Resets first so the label and mPullLoading are cleared even though the footer then
		// disappears.
		stopLoadMore();
		mFooterText.setVisibility(View.GONE);
	}

	private void startLoadMore() {
		// Ignores taps while disabled or while a load runs; the flag stays set until stopLoadMore.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterText.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderText.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderText
				.getLayoutParams();
		// Clamped at zero because upward moves subtract from the height.
		lp.height = Math.max(0, height);
		mHeaderText.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds mLastY when no ACTION_DOWN reached this view, so the first delta is zero instead
		// of a jump.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Delta from the previous event, not from the down point, so the header changes step
			// by step.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Works only at the top of the list. A downward move opens the header, and once it is
			// open, upward moves shrink it. Example: a 36 px move from height 0 adds 20 px (36 /
			// 1.8).
			if (mEnablePullRefresh && !mPullRefreshing
					&& getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				// The label switches to the release text once the height passes the threshold, and
				// back to the pull text below it.
				mHeaderText.setText(getHeaderHeight() > mHeaderHeight ? "松开刷新"
						: "下拉刷新");
				// Keeps the list pinned to the top while the header is resized.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Refresh when pulled far enough.
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing
					&& getFirstVisiblePosition() == 0) {
				// Example at density 2: a 150 px header at release passes the 120 px threshold and
				// refreshes, while a 100 px header just closes.
				if (getHeaderHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					mHeaderText.setText("正在刷新...");
					// Snaps to the threshold height so the refreshing label stays visible until
					// stopRefresh.
					setHeaderHeight(mHeaderHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// The event is always passed on, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}
}
