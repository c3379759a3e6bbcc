/*
 * Opens the system share chooser with the title as the subject and the content plus the URL as
 * plain text; the constructor keeps only the activity, title, content and url.
 */
package com.evdazo.f3.android.corea.manager;

import android.app.Activity;
import android.content.Intent;

/** 系统分享菜单：以标题为主题，内容加链接为正文。 */
public class ShareMenu {

	private Activity activity;
	private String title;
	private String content;
	private String url;

	/**
	 * imgPath、moduleName、type 在系统分享菜单中用不到
	 */
	public ShareMenu(Activity activity, String title, String content, String url,
			String imgPath, String moduleName, int type) {
		this.activity = activity;
		this.title = title;
		this.content = content;
		this.url = url;
	}

	public void showShareMenu() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// Joined with one space; a null part appears as the word null, e.g. content "Hi" with a
		// null url gives "Hi null".
		intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
