/*
 * Empty callbacks that ResponseJsonClient calls on its background thread, in the order onStart,
 * onCache, onSuccess, onFinish.
 */
package com.evdazo.f3.android.util.async_http;

import org.json.JSONObject;

/**
 * ResponseJsonClient 的回调，按需覆盖其中的方法。
 */
public class JsonHttpResponseHandler {

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onSuccess(JSONObject json) {
	}

	public void onCache(String content) {
	}
}
