/*
 * Writes each log entry to logcat and also appends it, with a timestamp, as one line in a system
 * log file under the app root. It also reads or uploads that file. File access goes through the
 * synchronized readSysLog and write, so a read never sees a half-written line from another thread.
 * Upload sends the whole file, with the stored user id and a fixed ECID value, to the central
 * server's system-log endpoint.
 */
package com.evdazo.f3.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.evdazo.f3.android.corea.manager.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 系统日志：每条记录带时间写入 log/system.log 并输出到 logcat，可上传到中心服务器。
 */
public class LogManager {

	private static final String TAG = "F3";

	private static final String SYS_LOG_FILE = Constants.TT_ROOT + "log" + File.separator + "system.log";

	public static void d(String tag, String msg) {
		// "" + msg turns a null message into the text null instead of passing null to Log.
		Log.d(tag, "" + msg);
		write(tag + ": " + msg);
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void logEx(Exception e) {
		String trace = Log.getStackTraceString(e);
		Log.e(TAG, trace);
		write("Exception: " + trace);
	}

	public static void logSysInfo(String info) {
		Log.i(TAG, "" + info);
		write("Info: " + info);
	}

	public static void logSysConnect(String url, boolean ok, String notice) {
		String line = "Connect " + url + " " + (ok ? "success" : "fail") + " " + notice;
		Log.i(TAG, line);
		write(line);
	}

	/**
	 * 系统日志全文，没有日志时返回 ""
	 */
	public static synchronized String readSysLog() {
		File file = new File(SYS_LOG_FILE);
		if (!file.exists()) {
			return "";
		}
		try {
			// Any read error is treated like a missing file.
			return new String(Response.readAll(new FileInputStream(file)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 把系统日志上传到中心服务器，服务器返回成功时为 true
	 */
	public static boolean uploadSysLog(Context context, String cmdId) {
		ContentValues values = new ContentValues();
		values.put("CmdId", cmdId);
		values.put("ECID", "609782");
		values.put("LoginMsisdn", new PreferencesManager(context).getUserId(""));
		values.put("LogContent", readSysLog());
		// Runs the request on the calling thread, and a null response counts as failure.
		Response res = new Response().execute(Constants.getCentralInterfaceServer(context)
				+ Constants.INTERFACE_SUBMITSYSTEMLOG, values);
		return res != null && res.isResult();
	}

	private static synchronized void write(String line) {
		try {
			File file = new File(SYS_LOG_FILE);
			// Creates the log directory on the first write.
			file.getParentFile().mkdirs();
			// Append mode keeps earlier entries, so the file only grows here.
			OutputStream out = new FileOutputStream(file, true);
			// Each line is the local time, a space, the text and a newline.
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			out.write((time + " " + line + "\n").getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			// 写日志失败时忽略
		}
	}
}
