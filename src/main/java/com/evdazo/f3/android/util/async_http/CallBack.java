/*
 * Receives a BaseTask's result on the main thread; the result is null when the work threw.
 */
package com.evdazo.f3.android.util.async_http;

/**
 * BaseTask 完成后在主线程回调的结果接收者。
 */
public abstract class CallBack {
	public abstract void doCallBack(Object result);
}
