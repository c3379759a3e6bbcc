/*
 * An AsyncTask whose first execute argument must be a CallBack. doWork runs off the main thread
 * with the full params array, and its result, or null when it throws, reaches doCallBack on the
 * main thread.
 */
package com.evdazo.f3.android.util.async_http;

import android.os.AsyncTask;

import com.evdazo.f3.android.util.LogManager;

/**
 * 后台执行 doWork，结果在主线程交给 params[0] 的 CallBack。
 */
public abstract class BaseTask<T> extends AsyncTask<Object, Void, T> {

	private CallBack callBack;

	/**
	 * params[0] 为 CallBack，参数从下标 1 开始读
	 */
	public abstract T doWork(Object... params) throws Exception;

	@Override
	protected T doInBackground(Object... params) {
		// Read before the try, so this cast sits outside the exception handling.
		callBack = (CallBack) params[0];
		try {
			return doWork(params);
		} catch (Exception e) {
			LogManager.logEx(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(T result) {
		if (callBack != null) {
			callBack.doCallBack(result);
		}
	}
}
