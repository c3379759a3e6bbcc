/*
 * isNullOrEmpty counts whitespace-only text as not empty; convertToInt trims before parsing and
 * returns def for null or unparseable text.
 */
package com.evdazo.f3.android.util.base;

/**
 * 字符串工具。
 */
public class StringUtil {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 转换失败时返回 def
	 */
	public static int convertToInt(String str, int def) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return def;
		}
	}
}
