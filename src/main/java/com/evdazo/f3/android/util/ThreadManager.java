/*
 * Keeps one thread per name in a static map. startThread starts t and returns true, unless a
 * thread registered under that name is still alive; in that case t is never started. Both methods
 * lock on the class.
 */
package com.evdazo.f3.android.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称登记后台线程，同名线程未结束时不再启动。
 */
public class ThreadManager {

	private static Map<String, Thread> threads = new HashMap<String, Thread>();

	public static synchronized boolean startThread(String name, Thread t) {
		Thread old = threads.get(name);
		if (old != null && old.isAlive()) {
			return false;
		}
		t.setName(name);
		threads.put(name, t);
		t.start();
		return true;
	}

	public static synchronized void removeThread(String name) {
		threads.remove(name);
	}
}
