/*
 * Asks the central interface server, on a background thread, whether a newer client exists. On the
 * UI thread it then offers a download dialog and reports the outcome to an optional Handler.
 * doInBackground posts the ECID and this package's version code, and the XML reply is parsed into
 * a VersionResponse. onPostExecute counts a version as found only when the reply says to update
 * and its version is above the installed one.
 */
package com.evdazo.f3.android.corea.manager;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;

import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.base.StringUtil;

import org.w3c.dom.Document;

/** 检查新版本：有新版本时提示下载；handler 不为空时发送 1（有新版本）或 0。 */
public class CheckVersionTask extends AsyncTask<Void, Void, CheckVersionTask.VersionResponse> {

	private Context context;
	private Handler handler;

	public CheckVersionTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected VersionResponse doInBackground(Void... params) {
		ContentValues values = new ContentValues();
		values.put("ECID", "609782");
		values.put("Version", Engine.getVersionCode(context));
		return (VersionResponse) new VersionResponse().execute(
				Constants.getCentralInterfaceServer(context)
						+ Constants.INTERFACE_CHECKVERSION, values);
	}

	@Override
	protected void onPostExecute(final VersionResponse res) {
		// All three checks must pass: a null reply, an Update that is not true, or a version not
		// above the installed code (server 12, installed 12) each give found = false, so no dialog
		// appears and the handler gets 0.
		boolean found = res != null && res.update
				&& res.version > Engine.getVersionCode(context);
		if (found) {
			// Any exception while building or showing the dialog is logged and swallowed, so the
			// handler below still gets its message.
			try {
				new AlertDialog.Builder(context)
						.setTitle("发现新版本")
						.setMessage(res.description)
						.setPositiveButton("下载", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Engine.viewUrl(context, res.downloadUrl, "");
							}
						})
						.setNegativeButton("取消", null)
						.show();
			} catch (Exception e) {
				LogManager.logEx(e);
			}
		}
		if (handler != null) {
			handler.sendEmptyMessage(found ? 1 : 0);
		}
	}

	/** CheckClientVersion 的应答 */
	static class VersionResponse extends Response {
		boolean update;
		int version;
		String downloadUrl;
		String description;

		@Override
		public Response parseXML(Document doc) {
			getDefaultNode(doc, this);
			// The tag text is trimmed and compared ignoring case, so " True " counts as true;
			// anything else, including an empty tag, means no update.
			update = "true".equalsIgnoreCase(getNodeByTagName(doc, "Update").trim());
			// 0 is the fallback, and 0 is never above an installed code of 0 or more.
			version = StringUtil.convertToInt(getNodeByTagName(doc, "Version").trim(), 0);
			downloadUrl = getNodeByTagName(doc, "DownloadUrl").trim();
			// Unlike the other fields, the description is not trimmed, so it reaches the dialog
			// with its spacing as sent.
			description = getNodeByTagName(doc, "Description");
			return this;
		}
	}
}
