/*
 * Passes debug messages straight to android.util.Log.d under the given tag.
 */
package com.evdazo.f3.android.util.base;

import android.util.Log;

/**
 * logcat 调试输出。
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
