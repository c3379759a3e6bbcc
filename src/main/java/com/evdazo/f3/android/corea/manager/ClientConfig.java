package com.evdazo.f3.android.corea.manager;

/**
 * 服务器地址配置，取系统属性 f3.server，默认 http://localhost:8080。
 */
public class ClientConfig {

	/**
	 * Both fields read the same f3.server property, so they start out equal.
	 */
	public static String ModuleServer = System.getProperty("f3.server", "http://localhost:8080");

	public static String Global_ServerDomain = System.getProperty("f3.server", "http://localhost:8080");
}
