/*
 * Help screen: shows the corea_setting_help layout under a help title, and its close button
 * finishes the screen.
 */
package com.evdazo.f3.android.corea.ui;

import android.os.Bundle;
import android.view.View;

import com.evdazo.f3.ec609782.android.R;

/** 帮助界面：关闭后回到主界面。 */
public class SettingHelpUI extends UI {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the title bar views exist when the title is set below.
		setContentView(R.layout.corea_setting_help);
		super.onCreate(savedInstanceState);
		tbSetBarTitleText("帮助");
		findViewById(R.id.btn_help_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
