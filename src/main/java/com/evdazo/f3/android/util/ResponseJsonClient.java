/*
 * Runs a form POST on a new thread for each call and reports through a JsonHttpResponseHandler on
 * that same thread. The order is onStart, then onCache with the stored text when useCache is set,
 * then onSuccess with the parsed reply, and onFinish last in every case. Replies are stored in a
 * file under Constants.TT_LOCAL_CACHE, named by a hash of the url and the encoded form. Only
 * replies that parse as JSON overwrite that file.
 */
package com.evdazo.f3.android.util;

import android.content.ContentValues;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.async_http.JsonHttpResponseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * 后台线程 POST 表单、返回 JSON 的请求，成功的应答缓存在本地供下次先行显示。
 */
public class ResponseJsonClient {

	private static final int TIMEOUT = 20000;

	public static void post(final String url, final ContentValues params, final boolean useCache,
			final JsonHttpResponseHandler handler) {
		new Thread() {
			public void run() {
				try {
					handler.onStart();
					String form = Response.encodeForm(params);
					// The same url with the same parameters in the same order maps to the same
					// file; a different entry order gives another file.
					File cacheFile = new File(Constants.TT_LOCAL_CACHE, md5(url + "?" + form));
					if (useCache) {
						// Receives "" when no file exists yet or reading it fails.
						handler.onCache(readCache(cacheFile));
					}
					byte[] reply = Response.post(url, "application/x-www-form-urlencoded; charset=utf-8",
							form.getBytes("UTF-8"), TIMEOUT);
					if (reply != null) {
						String text = new String(reply, "UTF-8");
						JSONObject json = null;
						try {
							json = new JSONObject(text);
						} catch (Exception e) {
							LogManager.logEx(e);
						}
						// A non-200 status or unparseable text skips onSuccess and leaves the old
						// cache in place.
						if (json != null) {
							writeCache(cacheFile, text);
							handler.onSuccess(json);
						}
					}
				} catch (Exception e) {
					LogManager.logEx(e);
				} finally {
					handler.onFinish();
				}
			}
		}.start();
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		// %032x pads to 32 hex digits, so digests with leading zero bytes keep their full length.
		return String.format("%032x", new BigInteger(1, digest));
	}

	private static String readCache(File file) {
		if (!file.exists()) {
			return "";
		}
		try {
			return new String(Response.readAll(new FileInputStream(file)), "UTF-8");
		} catch (Exception e) {
			LogManager.logEx(e);
			return "";
		}
	}

	private static void writeCache(File file, String text) {
		try {
			// Creates the cache directory on the first write.
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			LogManager.logEx(e);
		}
	}
}
