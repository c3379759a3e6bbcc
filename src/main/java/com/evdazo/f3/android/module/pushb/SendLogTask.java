/*
 * Background task that uploads the device's system log, with the stored user id and a fixed ECID
 * value, to the module interface server's log-upload endpoint. It reports whether the server
 * accepted the upload.
 */
package com.evdazo.f3.android.module.pushb;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;

/**
 * 把本机日志上传到推送服务器的 SubmitUserLog 接口。
 */
public class SendLogTask extends AsyncTask<String, Void, Boolean> {
	private Context context;

	public SendLogTask(Context context) {
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			ContentValues par = new ContentValues();
			par.put("ECID", "609782");
			par.put("LoginMsisdn", new PreferencesManager(context).getUserId(""));
			// The whole log file is read; an empty string is sent when no log exists.
			par.put("LogContent", LogManager.readSysLog());
			String url = Constants.getModuleInterfaceServer(context) + Constants.PUSHB_INTERFACE_UPLOADUSERLOG;
			Response response = new Response().execute(url, par);
			// A null response counts as failure, and the outcome is also written to the system
			// log.
			boolean result = response != null && response.isResult();
			LogManager.logSysConnect(url, result, response != null ? response.getNotice() : "");
			return result;
		} catch (Exception e) {
			// Any exception is logged and the task yields false.
			LogManager.logEx(e);
		}
		return false;
	}
}
