/*
 * Base class for FragmentActivity screens that share the corea title bar. onCreate records the
 * screen width in pixels and makes sure the image loader is set up, and each setContentView wires
 * the title bar's left button through TitleBar. The tb* helpers look up title bar views by id, so
 * they only work after a layout containing those views is set. It also offers a cover image that
 * blocks touches for two seconds and an exit confirmation that finishes the activity.
 */
package com.evdazo.f3.android.corea.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.ec609782.android.R;

/** 使用 Fragment 的界面的基类：标题栏（corea_title_bar）、提示、封面与退出确认。 */
public class BaseFragmentActivity extends FragmentActivity {

	/** 屏幕宽度（像素） */
	protected int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once in each onCreate, from the current display metrics.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		Engine.initImageLoader(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Any subclass layout that has tb_btn_left gets a finish action without extra code; a
		// listener set later replaces it.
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

	public void tbShowButtonLeft(boolean show) {
		// Requires tb_btn_left in the current layout; otherwise findViewById gives null and this
		// throws.
		tbGetButtonLeft().setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void hideLoading() {
		// Requires tb_loading in the current layout.
		findViewById(R.id.tb_loading).setVisibility(View.GONE);
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 在界面上盖一张封面图，2 秒后移除
	 */
	public void showCover() {
		final ImageView cover = new ImageView(this);
		cover.setImageResource(R.drawable.module_shelld_home_default_img);
		cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// 封面显示期间不让点击落到下面的界面
		cover.setClickable(true);
		// Added on top of the content already set, so it covers the whole screen.
		addContentView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The Handler binds to the calling thread's looper, so showCover must run on the UI
		// thread; the removal runs 2000 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				((ViewGroup) cover.getParent()).removeView(cover);
			}
		}, 2000);
	}

	/**
	 * 退出确认框，确定则关闭界面
	 */
	public void showExitPannel() {
		new AlertDialog.Builder(this)
				.setMessage("确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
