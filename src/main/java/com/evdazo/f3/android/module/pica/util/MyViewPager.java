package com.evdazo.f3.android.module.pica.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The detail screen's ViewPager; keeps the page count and the current page it is told. */
public class MyViewPager extends ViewPager {
	private int pagerCount;
	private int currentIndex;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Neither stored value changes the ViewPager's own page count or current item.
	 */
	public void setpagerCount(int pagerCount) {
		this.pagerCount = pagerCount;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}
}
