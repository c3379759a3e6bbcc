/*
 * Downloads a URL into a file with 20-second connect and read timeouts, reading the whole body
 * into memory before writing it.
 */
package com.evdazo.f3.android.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络文件下载。
 */
public class NetworkUtils {

	/**
	 * 下载 url 到 path（自动建目录），写出非空文件时返回 true
	 */
	public static boolean getRemoteFile(String url, String path) {
		File file = new File(path);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			// Any status other than 200 returns false without touching the file.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			byte[] data = Response.readAll(conn.getInputStream());
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			// An empty body leaves an empty file and returns false.
			return file.length() > 0;
		} catch (Exception e) {
			LogManager.logEx(e);
			// 下载中断时不留下残缺文件
			file.delete();
			return false;
		} finally {
			if (conn != null) {
				// Disconnects on every path, including the early returns.
				conn.disconnect();
			}
		}
	}
}
