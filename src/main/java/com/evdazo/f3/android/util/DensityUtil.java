/*
 * Converts dp to whole pixels, rounding half up: 3 dp at density 1.5 is 5 px.
 */
package com.evdazo.f3.android.util;

import android.content.Context;

/**
 * dp 与像素的换算。
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
