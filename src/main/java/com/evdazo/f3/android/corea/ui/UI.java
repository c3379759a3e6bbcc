/*
 * Base Activity for plain screens. onCreate prepares the image loader, and each setContentView
 * gives the title bar's left button a finish action through TitleBar. The tb* helpers find title
 * bar views by id, so they need a layout that contains them.
 */
package com.evdazo.f3.android.corea.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.ec609782.android.R;

/** 普通界面的基类：标题栏（corea_title_bar）与提示。 */
public class UI extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Engine.initImageLoader(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs after the layout is inflated, so the button can be found.
		TitleBar.bindBack(this);
	}

	public void tbSetBarTitleText(String title) {
		TitleBar.setTitle(this, title);
	}

	public Button tbGetButtonLeft() {
		return (Button) findViewById(R.id.tb_btn_left);
	}

	public Button tbGetButtonRight() {
		return (Button) findViewById(R.id.tb_btn_right);
	}

	public void tbSetButtonRightText(String text) {
		TitleBar.setRightText(this, text);
	}

	public void showToast(String text) {
		// A long toast, unlike showShortToast.
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
