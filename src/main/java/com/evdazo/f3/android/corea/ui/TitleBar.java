/*
 * Static helpers that both screen base classes use to drive the title bar views by id; the private
 * constructor keeps it from being instantiated.
 */
package com.evdazo.f3.android.corea.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdazo.f3.ec609782.android.R;

/** 标题栏（corea_title_bar）的操作，UI 与 BaseFragmentActivity 共用。 */
final class TitleBar {

	private TitleBar() {
	}

	/**
	 * 左按钮默认关闭当前界面；界面可另设点击事件
	 */
	static void bindBack(final Activity activity) {
		Button left = (Button) activity.findViewById(R.id.tb_btn_left);
		// A layout without the left button is allowed here; setTitle and setRightText need their
		// views to be present.
		if (left != null) {
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}

	static void setTitle(Activity activity, String title) {
		((TextView) activity.findViewById(R.id.tb_title)).setText(title);
	}

	static void setRightText(Activity activity, String text) {
		Button right = (Button) activity.findViewById(R.id.tb_btn_right);
		right.setText(text);
		// Setting text also shows the button, so a layout can keep it hidden until a screen asks
		// for it.
		right.setVisibility(View.VISIBLE);
	}
}
