/*
 * Fetches client parameters from the central interface server, stores each non-empty one in
 * preferences, then makes Constants reload its cached interface addresses. run posts the stored
 * user id and the ECID. The anonymous Response's parseXML stores values while parsing, and only
 * when the reply's default node reports success. If execute returns a successful response, run
 * clears the two cached server strings, calls Constants.InitValue and broadcasts
 * BROADCAST_ASYNC_SERVERINFO_SUCCESS. Either way, the outcome is logged with the URL.
 */
package com.evdazo.f3.android.corea.manager;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.base.StringUtil;

import org.w3c.dom.Document;

/**
 * 从中心服务器取客户端参数（服务器地址、UDP 端口、注册号码、拉取时间规则）并保存。
 */
public class GetClientParams {
	private Context context;

	private PreferencesManager preferenceManager;

	public GetClientParams(Context context) {
		this.context = context;
		this.preferenceManager = new PreferencesManager(context);
	}

	public void run() {
		String url = "";
		try {
			Response request = new Response() {
				@Override
				public Response parseXML(Document doc) {
					// The reply's default fields go into a new Response rather than this instance,
					// and that new object is what execute's caller checks.
					Response res = new Response();
					try {
						// A null document skips the default fields, leaving res as newly
						// constructed.
						if (doc != null) {
							this.getDefaultNode(doc, res);
						}
						if (res.isResult()) {
							String value = getNodeByTagName(doc, "CentralServer");
							// Each value is written only when non-empty, so a tag the reply omits
							// keeps the value stored before.
							if (!StringUtil.isNullOrEmpty(value)) {
								preferenceManager.setCentralServer(value);
							}
							value = getNodeByTagName(doc, "HttpMainServer");
							if (!StringUtil.isNullOrEmpty(value)) {
								preferenceManager.setHttpMainServer(value);
							}
							value = getNodeByTagName(doc, "UDPServer");
							if (!StringUtil.isNullOrEmpty(value)) {
								preferenceManager.setUDPMainServer(value);
							}
							value = getNodeByTagName(doc, "UDPPort");
							if (!StringUtil.isNullOrEmpty(value)) {
								// The port text is converted with 0 as the fallback, so a
								// non-numeric port is stored as 0.
								preferenceManager.setUDPMainServerPort(StringUtil.convertToInt(value, 0));
							}
							value = getNodeByTagName(doc, "RegToicpCMCC");
							if (!StringUtil.isNullOrEmpty(value)) {
								preferenceManager.setRegToicpCMCC(value);
							}
							value = getNodeByTagName(doc, "RegToicpUNICOM");
							if (!StringUtil.isNullOrEmpty(value)) {
								preferenceManager.setRegToicpUNICOM(value);
							}
							value = getNodeByTagName(doc, "RegToicpTELECOM");
							if (!StringUtil.isNullOrEmpty(value)) {
								preferenceManager.setRegToicpTELECOM(value);
							}
							value = getNodeByTagName(doc, "HttpPullTimeRule");
							if (!StringUtil.isNullOrEmpty(value)) {
								preferenceManager.setHttpPullTimeRule(value);
							}
						}
					} catch (Exception e) {
						// An exception partway through keeps the values already written and still
						// returns res.
						LogManager.logEx(e);
					}
					return res;
				}
			};

			ContentValues par = new ContentValues();
			// getUserId is given an empty string as its default.
			par.put("LoginMsisdn", preferenceManager.getUserId(""));
			par.put("ECID", "609782");
			url = Constants.getCentralInterfaceServer(context) + Constants.INTERFACE_GET_CLIENTPARAM;
			Response response = request.execute(url, par);
			// A null response counts as failure and is logged with a fixed no-response notice.
			if (response != null && response.isResult()) {
				LogManager.logSysConnect(url, true, response.getNotice());
				// 清掉缓存的服务器地址，按新参数重新加载
				Constants.MODULE_INTERFACE_SERVER = "";
				Constants.MAIN_INTERFACE_SERVER = "";
				Constants.InitValue(context);
				// Sent only after InitValue, so receivers run after the addresses have been
				// reloaded.
				context.sendBroadcast(new Intent(Constants.BROADCAST_ASYNC_SERVERINFO_SUCCESS));
			} else {
				LogManager.logSysConnect(url, false, response != null ? response.getNotice() : "服务器无响应");
			}
		} catch (Exception e) {
			// Any exception here is logged and swallowed; the caller gets no signal.
			LogManager.logEx(e);
		}
	}
}
