/*
 * Builds the home screen: a top carousel of advertised items, a paged grid of module icons below
 * it, and a one-time tips overlay. onCreate loads the shell item list before the pagers are built,
 * since the bottom adapter sizes itself from that list. It then posts two ad requests to the
 * module server. Their responses, live or cached, are marshalled onto the main thread through
 * handler, and setAdItemRun fills either the carousel list or the bottom slot images. A background
 * thread posts a page advance every ten seconds until onDestroy interrupts it.
 */
package com.evdazo.f3.android.module.shelld;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.evdazo.f3.android.corea.manager.CheckVersionTask;
import com.evdazo.f3.android.corea.manager.ClientConfig;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.manager.ModuleController;
import com.evdazo.f3.android.corea.manager.ShellController;
import com.evdazo.f3.android.corea.manager.TTShellItem;
import com.evdazo.f3.android.corea.ui.BaseFragmentActivity;
import com.evdazo.f3.android.corea.ui.SettingHelpUI;
import com.evdazo.f3.android.util.DensityUtil;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.ResponseJsonClient;
import com.evdazo.f3.android.util.async_http.JsonHttpResponseHandler;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec609782.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePage extends BaseFragmentActivity {

	private CirclePageIndicator mIndicator;
	MyPageAdapter imageAdapter;
	LayoutInflater inflater;
	/**
	 * Carousel entries from the type 1 ad response; cleared and refilled on each response and read
	 * by the indicator count.
	 */
	List<JSONObject> jsonList;
	/**
	 * Type 2 ad entries, each giving a location and a fileurl for one bottom slot image.
	 */
	public List<JSONObject>btnJsonList;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * One options set per bottom slot location (1, 2, 8, 9), each falling back to its own local
	 * drawable while loading, for empty URIs and on failure.
	 */
	private DisplayImageOptions options1;
	private DisplayImageOptions options2;
	private DisplayImageOptions options8;
	private DisplayImageOptions options9;
	private ImageLoadingListener animateFirstListener;
	private ViewPager mViewPager;
	private ViewPager mBottomViewPager;
	private LinearLayout tipslayout;
	private List<TTShellItem> mListShell;
	private PreferencesManager manager;
	private ModuleFragmentAdapter adapter;
	private View layoutView;
	/**
	 * Stays true for the whole life of the activity and is cleared only in onDestroy, so every
	 * type 1 response before then rebuilds the carousel adapter.
	 */
	private boolean isFirst=true;
	private PreferencesManager preferencesManager;

	final int msg_success = 1;
	/**
	 * Message code whose Bundle carries a JSON string under "result", handled as a type 1 carousel
	 * response.
	 */
	final int msg_top=2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		setContentView(R.layout.module_shelld_home);
		
		super.onCreate(savedInstanceState);

		Engine.init(this);
		Constants.InitValue(this);

		initOptions();
		preferencesManager=new PreferencesManager(this);
		// A stored value of zero triggers a version check.
		int code=preferencesManager.getInt("");

		if(code==0){
			new CheckVersionTask(this,null).execute();
		}
		tbShowButtonLeft(false);
		layoutView = findViewById(R.id.layout);
		
		initLayoutWidthAndHeight();
		tipslayout = (LinearLayout) findViewById(R.id.tipslayout);
		// The click runs only after onCreate has returned, by which time manager has been assigned
		// below, so the listener can use it.
		tipslayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tipslayout.setVisibility(View.GONE);
				findViewById(R.id.toplayout).setVisibility(View.GONE);
				manager.setTipsShowed(true);
			}
		});
		manager = new PreferencesManager(getApplicationContext());
		if (ShellController.isShowHelpByShellConfig(getApplicationContext())) {
			showHelp();
		}
		// Once dismissed, the overlay stays hidden on later launches because the flag is
		// persisted.
		if (manager.getTipsIsShowed()) {
			tipslayout.setVisibility(View.GONE);
			findViewById(R.id.toplayout).setVisibility(View.GONE);
		} else {
			tipslayout.setVisibility(View.VISIBLE);
			findViewById(R.id.toplayout).setVisibility(View.VISIBLE);
		}
		inflater = LayoutInflater.from(this);
		showCover();
		//初始化导航信息
		mListShell = ShellController.getShellItemList(this.getApplicationContext());
		getDefaultCoverImage();
		initViewPager();
		// Type 1 fills the carousel, and type 2 supplies the bottom module slot images.
		setAd(1);setAd(2);
		// The auto-scroll thread is started once here and posts every 10 seconds until onDestroy.
		threadAutoRun.start();
	}

    
  
	/**
	 * Sizes the carousel container to the screen width minus 10dp, at a 2:1 aspect ratio, with 5dp
	 * side margins. For example, a 1080px screen at density 3 gives a width of 1050, a height of
	 * 525 and margins of 15.
	 */
	private void initLayoutWidthAndHeight(){
		LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) layoutView.getLayoutParams();
		layoutParams.width=screenWidth-DensityUtil.dip2px(this.getApplicationContext(), 10);
		layoutParams.height=layoutParams.width/2;
		layoutParams.leftMargin=DensityUtil.dip2px(this.getApplicationContext(), 5);
		layoutParams.rightMargin=layoutParams.leftMargin;
		layoutView.setLayoutParams(layoutParams);
	
	}
	
	/**
	 * 显示帮助界面，并记录当前版本号
	 */
	private void showHelp() {
		Intent intent = new Intent();
		intent.setClass(this, SettingHelpUI.class);
		// Request code 2, and the current version code is saved so the help screen can be tied to
		// the version it was shown for.
		startActivityForResult(intent, 2);
		manager.savePreference("SHELL_SHOWHELP_VERSIONCODE",
				Engine.getVersionCode(this));
	}

	/**
	 * 只读取默认封面图片的尺寸，不解码图片
	 */
	private void getDefaultCoverImage() {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;

		BitmapFactory.decodeResource(getResources(),
				R.drawable.module_shelld_home_default_img, opts);
	}

	private void initViewPager() {
		jsonList = new ArrayList<JSONObject>();
		btnJsonList=new ArrayList<JSONObject>();
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// The pager starts empty and is filled once the type 1 ad response arrives.
		imageAdapter = new MyPageAdapter(this, jsonList);
		mViewPager.setAdapter(imageAdapter);
		mIndicator.setViewPager(mViewPager);

		mBottomViewPager = (ViewPager) findViewById(R.id.page);

		adapter = new ModuleFragmentAdapter(
				getSupportFragmentManager());
		mBottomViewPager.setAdapter(adapter);

		// Starting at page 0 means the module fragment tagged with index 0 exists when slot images
		// for page 0 are looked up.
		mBottomViewPager.setCurrentItem(0);
		LinePageIndicator indi = (LinePageIndicator) findViewById(R.id.bottomIndicator);

		indi.setViewPager(mBottomViewPager);
	}

	private void setAd(final int type) {
		ContentValues params = new ContentValues();
		params.put("ecid", "609782");
		params.put("msisdn", Constants.userId);
		params.put("imei", Constants.imei);
		//参数type为广告类型：1为主界面轮播广告
		params.put("type", type);
		ResponseJsonClient.post(ClientConfig.ModuleServer
				+"/ShellD/GetShellAD", params, true,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						setAdItem(jsonObject, type);
						super.onSuccess(jsonObject);
					}

					public void onStart() {
						super.onStart();
					};

					public void onFinish() {
						super.onFinish();
					};

					public void onCache(String content) {
						// Empty cached content is passed as null, which leaves the lists untouched
						// and only refreshes the indicator count; unparsable content is caught and
						// dropped.
						try {
							if (!StringUtil.isNullOrEmpty(content)) {
								setAdItem(new JSONObject(content), type);
							} else {
								setAdItem(null, type);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onCache(content);
					};
				});
	}

	private void setAdItem(final JSONObject json, final int type) {
		// handler is created as a field while the activity is constructed, so it is bound to the
		// main thread's looper, which makes posting here safe for view updates.
		handler.post(new Runnable() {
			public void run() {
				setAdItemRun(json, type);
			}
		});
	}

	private void setAdItemRun(JSONObject json, int type) {
		try {
			// A response without an "info" array changes neither list, but the indicator count and
			// start position below are still applied.
			if (json != null && json.has("info")) {
				JSONArray jsonArray = json.getJSONArray("info");

				int nav = 0;
				if (jsonArray.length() > nav && type == 1) {
					jsonList.clear();
					Log.d("ii", "轮播图：" + json.toString());
					for (int i = nav; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						jsonList.add(jsonObject);
					}
					List<String> titleList = new ArrayList<String>();
					for (int i = 0; i < (jsonList.size()); i++) {
						titleList.add(jsonList.get(i).optString("title"));
					}
					if (isFirst) {
						imageAdapter = new MyPageAdapter(this, jsonList);
						mViewPager.setAdapter(imageAdapter);
						imageAdapter.notifyDataSetChanged();
					}
					// 设置轮播图部分的背景为透明色
					layoutView.setBackgroundColor(getResources().getColor(
							R.color.transparent));
				} else if (jsonArray.length() > nav && type == 2) {
					btnJsonList.clear();
					Log.d("ii", "type2  json ===== " + json.toString());
					for (int i = nav; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						btnJsonList.add(jsonObject);
					}
					loadImageFromServer(btnJsonList);
				}
			}
			// Runs for both ad types, so a type 2 response also resyncs the indicator with the
			// current carousel size.
			mIndicator.setItemCount(jsonList.size());
			if (jsonList.size() != 0 && mViewPager.getCurrentItem() == 0) {
				// The pager places page n at n times its width in pixels, which loses precision
				// (and the picture) near Integer.MAX_VALUE / 2, so the start is 1000 rounds in.
				// As a multiple of the size, it lines up with the first item.
				int fixPos = 1000 * jsonList.size();
				mIndicator.setCurrentItem(fixPos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 按位置把图片显示到底部模块页面的对应控件上 */
	private void loadImageFromServer(List<JSONObject> jsonList) {

		// These locals live outside the loop, so an entry whose location is not 1, 2, 8 or 9
		// reuses the slot, page and options of the previous entry.
		int tabIndex = 0;
		ImageView portrait = null;
		String imgUrl = null;
		DisplayImageOptions displayImageOptions = null;
		int bottomPageIndex = 0;
		for (int i = 0; i < jsonList.size(); i++) {
			try {
				JSONObject json = jsonList.get(i);
				int type = json.getInt("location");
				imgUrl = json.getString("fileurl");
				// Location maps to a bottom page and a slot on that page: 1 and 2 go to page 0
				// slots 0 and 1, and 8 and 9 go to page 1 slots 0 and 1.
				switch (type) {
				case 1:
					tabIndex = 0;
					bottomPageIndex = 0;
					displayImageOptions = options1;
					imgUrl = null;
					break;
				case 2:
					tabIndex = 1;
					bottomPageIndex = 0;
					displayImageOptions = options2;
					imgUrl = null;
					break;
				case 8:
					tabIndex = 0;
					bottomPageIndex = 1;
					displayImageOptions = options8;
					imgUrl = null;
					break;
				case 9:
					tabIndex = 1;
					bottomPageIndex = 1;
					displayImageOptions = options9;
					imgUrl = null;
					break;
				}

				// This tag follows FragmentPagerAdapter's naming for the fragments it adds. A page
				// not yet created gives null, and the resulting exception is caught, so only that
				// entry is skipped.
				SquareFragment fragment = (SquareFragment) getSupportFragmentManager()
						.findFragmentByTag(
								"android:switcher:" + mBottomViewPager.getId()
										+ ":" + bottomPageIndex);

				portrait = fragment.imageViewId[tabIndex];
				imageLoader.displayImage(imgUrl, portrait, displayImageOptions,
						animateFirstListener);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				

				// The Bundle's "result" string is parsed and applied exactly like a type 1 network
				// response.
				case msg_top:
					Bundle resp_top = msg.getData();
					setAdItemRun(new JSONObject(resp_top.getString("result")),
							1);
					break;

				
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		};

	};

	class HomeItemModle {
		private String name;
		private Drawable icon;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Drawable getIcon() {
			return icon;
		}

		public void setIcon(Drawable icon) {
			this.icon = icon;
		}

	}

	class ModuleFragmentAdapter extends FragmentPagerAdapter {

		public ModuleFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets its index and the full shell list, so the fragment itself picks its
			// seven items.
			return SquareFragment
					.newInstance(position, mListShell);
		}

		@Override
		public int getCount() {
			// 模块列表（底部导航）

			// 七个底部导航条目为一页
			//当 总个数除以7  不能整除的时候  ，则+ 1
			return mListShell.size() > 7
					&& mListShell.size() % 7 != 0 ? mListShell.size() / 7 + 1
					: mListShell.size() > 7// 当总个数  除以7 可以整除的时候  则直接用总个数 / 7即可
							&& mListShell.size() % 7 == 0 ? mListShell
							.size() / 7 : 1;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager recreate every page whenever notifyDataSetChanged is
			// called.
			return POSITION_NONE;
		}
	}
	/*** 轮播图的循环播放  */
	int currentIndex = 0;
	Thread threadAutoRun = new Thread(new Runnable() {

		@Override
		public void run() {
			// Any exception, not only an interrupt, ends the loop, after which the carousel stops
			// advancing.
			while (true) {
				try {
					// An interrupt during sleep (onDestroy) lands in the catch and ends the loop.
					Thread.sleep(10000);// 轮播时间，10秒
					handler.post(scrollViewpagerRunnalbe);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}

		}
	});

	/**
	 * 向轮播ViewPager设置下一张
	 */
	Runnable scrollViewpagerRunnalbe = new Runnable() {

		@Override
		public void run() {
			// With one page or fewer nothing moves; otherwise the current position always
			// increases by one and is never reset here.
			if (imageAdapter.getCount() > 1) {
				int nextIndex = mViewPager.getCurrentItem() + 1;
				mViewPager.setCurrentItem(nextIndex);
			}

		}
	};

	View.OnClickListener iconClickListner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// The icon's tag holds its index into mListShell, so tags and list order must stay
				// in step.
				int iconIndex = StringUtil.convertToInt(v.getTag().toString(),
						0);
				int plugid = mListShell.get(iconIndex).getPlugId();
				// Only plug ids registered with ModuleController open a screen, and other taps do
				// nothing. The tab name and module type travel along as "title" and "module_type".
				if (ModuleController.getModule(getApplicationContext()).containsKey(
						plugid)) {
					Intent intent = new Intent();

					intent.setClassName(HomePage.this, ModuleController
							.getModule(getApplicationContext()).get(plugid).getModuleEnter());
	
					intent.putExtra("title", mListShell.get(iconIndex)
							.getTabbarName());
					intent.putExtra("module_type", mListShell.get(iconIndex)
							.getModuleType());
					Engine.startSecondActivity(HomePage.this, intent);
				}
			} catch (Exception ex) {
				// A missing tag, an out-of-range index or a failed launch is logged and the tap is
				// ignored.
				LogManager.logEx(ex);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit panel and is reported as handled; other keys keep their actions.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitPannel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initOptions() {
		animateFirstListener = new AnimateFirstDisplayListener();
		options1 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.module_shelld_module_pic1_n)
				.showImageForEmptyUri(R.drawable.module_shelld_module_pic1_n)
				.showImageOnFail(R.drawable.module_shelld_module_pic1_n)
				.cacheInMemory().cacheOnDisc().build();
		options2 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.module_shelld_module_pic2_n)
				.showImageForEmptyUri(R.drawable.module_shelld_module_pic2_n)
				.showImageOnFail(R.drawable.module_shelld_module_pic2_n)
				.cacheInMemory().cacheOnDisc().build();
		options8 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.module_shelld_module_pic8_n)
				.showImageForEmptyUri(R.drawable.module_shelld_module_pic8_n)
				.showImageOnFail(R.drawable.module_shelld_module_pic8_n)
				.cacheInMemory().cacheOnDisc().build();
		options9 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.module_shelld_module_pic9_n)
				.showImageForEmptyUri(R.drawable.module_shelld_module_pic9_n)
				.showImageOnFail(R.drawable.module_shelld_module_pic9_n)
				.cacheInMemory().cacheOnDisc().build();
	}

	@Override
	protected void onDestroy() {
		isFirst = false;
		// Interrupting wakes the sleeping auto-scroll thread so it exits and stops posting to this
		// activity after it is destroyed.
		threadAutoRun.interrupt();
		super.onDestroy();

	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed load gives a null bitmap, and the placeholder from the options set is then
			// shown without animation.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Fades the freshly loaded image in over 1000 ms.
				FadeInBitmapDisplayer.animate(imageView, 1000);
			}
		}
	}
}
