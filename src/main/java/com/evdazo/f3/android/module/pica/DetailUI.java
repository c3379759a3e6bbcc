/*
 * Shows one picture album as a swipeable pager of images, with a title, a page counter, a
 * description for each image, an optional link button and a slide-up menu for favoriting, saving
 * and sharing. onCreate reads the album identity from the launching Intent and picks one of two
 * paths by className. From a picture list, it fetches the DetailBean from the server and pages
 * over its content list. From the favorites screen, it reads the bean and an image list from the
 * local database. The adapter, the page listener and the button handlers all branch on the same
 * className test, and curPage ties the selected page to the image the save button downloads.
 */
package com.evdazo.f3.android.module.pica;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.manager.ShareMenu;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.pica.util.MyViewPager;
import com.evdazo.f3.android.module.pica.util.TouchImageView;
import com.evdazo.f3.android.util.NetworkUtils;
import com.evdazo.f3.android.util.async_http.CallBack;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec609782.android.R;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

import org.json.JSONObject;

public class DetailUI extends UI implements View.OnClickListener {

	/**
	 * Album identity read from the launching Intent in onCreate; moduleType defaults to 7 and the
	 * other ints to 0. These values key the favorites database queries and are forwarded to the
	 * detail task.
	 */
	private int moduleType = 0;
	private int categoryId = 0;
	private int startPosition = 0;
	private int msgId = 0;
	private String time;
	private int imgHeight = 0;
	private String imageUrl;
	private String className;

	/**
	 * Runs on the main thread, so background tasks post these codes here instead of touching views
	 * directly. Codes 2 to 5 report the favorite result, and 9 and 10 the image-save result.
	 */
	Handler mHandler = new Handler() {
		// A code with no case is ignored. After a failed add or remove, the favorite icon is set
		// back to the state the failed operation left: not collected after a failed add, collected
		// after a failed remove.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SAVE_PIC_SUCCESS_MESSAGE:
				showToast("保存图片成功~");
				break;
			case HANDLER_SAVE_PIC_FAIL_MESSAGE:
				showToast("保存图片失败~");
				break;
			case HANDLER_PIC_COLLECT_SUCCESS:
				showToast("添加收藏~");
				btnFavorite.setBackgroundResource(R.drawable.module_pica_detail_collect_p);
				break;
			case HANDLER_PIC_COLLECT_FAIL:
				showToast("添加收藏失败~");
				btnFavorite.setBackgroundResource(R.drawable.module_pica_detail_collect_n);
				break;
			case HANDLER_PIC_CACLE_COLLECT_SUCESS:
				showToast("取消收藏~");
				btnFavorite.setBackgroundResource(R.drawable.module_pica_detail_collect_n);
				break;
			case HANDLER_PIC_CACLE_COLLECT_FAIL:
				showToast("取消收藏失败~");
				btnFavorite.setBackgroundResource(R.drawable.module_pica_detail_collect_p);
				break;
			case HANDLER_PICA_SHOW_DETAIL_PROGRESSBAR:
				mProgressBar.setVisibility(View.VISIBLE);
				break;
			case HANDLER_PICA_HIDE_DETAIL_PROGRESSBAR:
				mProgressBar.setVisibility(View.GONE);
				break;
			}
		};
	};

	/* 返回按钮 */
	private Button btnExit;
	/* 弹出底部栏 */
	private View menuBottom;
	/*页标题*/
	private TextView tvTopTitle;
	/** 收藏按钮 */
	private Button btnFavorite;
	/** 下载按钮 */
	private Button btnLoad;
	/** 分享按钮 */
	private Button btnShare;
	/** 收藏区域 */
	private RelativeLayout rlFavorite;
	/** 下载区域 */
	private RelativeLayout rlLoad;
	/** 分享区域 */
	private RelativeLayout rlShare;
	/** 详情标题 */
	private TextView tvTitle;
	/** 页码 */
	private TextView tvPage;
	/** 详情内容 */
	private TextView tvDetail;
	/** 详情链接 */
	private Button btnLink;
	private String categoryName;
	/** 实例化下载图片的地址 */
	private String imgPath;
	/** 实例化下载图片的URL地址 */
	private String imgUrl;
	//加载图片
	private ProgressBar mProgressBar;
	/** viewPager */
	private MyViewPager mViewPager;
	/**
	 * 0-based index of the shown page, updated in onPageSelected; the save button uses it to pick
	 * which image URL to download.
	 */
	private int curPage;
	private ImagePageAdapter mAdapter;

	/**
	 * Album on screen. The list path replaces it with the server result and the favorites path
	 * with the database row; setDetailToUI and the share menu do nothing while it is null.
	 */
	DetailBean detailBean = null;
	/**
	 * Pages on the list path, taken from the server bean's content; the adapter counts and loads
	 * from this list.
	 */
	private List<Content> contents = null;
	/**
	 * Pages on the favorites path, read from the database; used instead of contents wherever
	 * isFromPicList is false.
	 */
	private List<ImgUrl> imgUrls = null;
	/**
	 * Message codes handled by mHandler; they must stay distinct, since duplicate case labels in
	 * handleMessage would not compile.
	 */
	public static final int HANDLER_SAVE_PIC_SUCCESS_MESSAGE = 9;
	public static final int HANDLER_SAVE_PIC_FAIL_MESSAGE = 10;
	public static final int HANDLER_PIC_COLLECT_SUCCESS = 2;
	public static final int HANDLER_PIC_COLLECT_FAIL = 3;
	public static final int HANDLER_PIC_CACLE_COLLECT_SUCESS = 4;
	public static final int HANDLER_PIC_CACLE_COLLECT_FAIL = 5;
	public static final int HANDLER_PICA_SHOW_DETAIL_PROGRESSBAR = 6;
	public static final int HANDLER_PICA_HIDE_DETAIL_PROGRESSBAR = 7;
	private Matrix mDefaultMatrix;

	/**
	 * Lets other code post the codes above to this screen's main-thread handler.
	 */
	public Handler getmHandler() {
		return mHandler;
	}

	/**
	 * Replaces the handler, so every later message from this class, including the save task's
	 * results, goes to the new one.
	 */
	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.module_pica_detail);
		super.onCreate(savedInstanceState);
		tbSetBarTitleText(HomeUI.TITLE_PICA);
		moduleType = this.getIntent().getIntExtra("moduleType", 7);
		categoryId = this.getIntent().getIntExtra("categoryId", 0);
		categoryName = this.getIntent().getStringExtra("categoryName");
		startPosition = this.getIntent().getIntExtra("position", 0);
		msgId = this.getIntent().getIntExtra("msgId", 0);
		time = this.getIntent().getStringExtra("time");
		imgHeight = this.getIntent().getIntExtra("imgHeight", 0);
		imageUrl = this.getIntent().getStringExtra("imgUrl");
		className = this.getIntent().getStringExtra("className");

		initUI();

		// The adapter's getCount reads these lists, so they are created before initViewPager
		// attaches it; on the list path the pager stays empty until the server callback fills
		// contents.
		contents = new ArrayList<Content>();
		imgUrls = new ArrayList<ImgUrl>();
		detailBean = new DetailBean();

		initViewPager();

		// 判断是从xx列表进入的，还是从我的收藏进入的
		if (isFromPicList(className)) {
			// Asynchronous: the callback in getDetailFromServer fills detailBean and contents and
			// then refreshes the first page.
			getDetailFromServer(msgId, false);
		} else {
			// Favorites path: the bean and the page list come straight from the database, so the
			// first page is shown at once with the image count as the page total.
			detailBean = DetailManager.getCollectDetailFromDB(this, moduleType,
					categoryId, msgId);
			imgUrls = DetailManager.getCollectImgFromDB(this, moduleType,
					categoryId, msgId);
			setDetailToUI(1, imgUrls.size());
		}

	}

	private void initUI() {
		tbSetButtonRightText("我的");
		// The top-right button opens the favorites screen with this module's favorite list, read
		// from the database at click time and passed under the collectlist and module_type extras.
		tbGetButtonRight().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						List<DetailBean> collectList = DetailManager.getCollectListFromDB(DetailUI.this,moduleType, categoryId);
						Intent intent=new Intent(DetailUI.this, CollectUI.class);
						
						/* 把collectList放到bundle */
						Bundle bundle = new Bundle();
						bundle.putInt("module_type", moduleType);
						bundle.putSerializable("collectlist",(Serializable)collectList);
						intent.putExtras(bundle);

						startActivity(intent);
					}
				});

		menuBottom = findViewById(R.id.menu_bottom);
		// The bottom menu starts hidden; tapping an image toggles it through showMenu and
		// dismissMenu.
		menuBottom.setVisibility(View.GONE);

		btnExit = (Button) this.findViewById(R.id.btn_exit);
		tvTopTitle = (TextView) this.findViewById(R.id.tv_title);
		btnFavorite = (Button) this.findViewById(R.id.btn_favorite);
		btnLoad = (Button) this.findViewById(R.id.btn_load);
		btnShare = (Button) this.findViewById(R.id.btn_share);
		rlFavorite = (RelativeLayout) this.findViewById(R.id.rl_favorite);
		rlLoad = (RelativeLayout) this.findViewById(R.id.rl_load);
		rlShare = (RelativeLayout) this.findViewById(R.id.rl_share);
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		tvPage = (TextView) this.findViewById(R.id.tv_page);
		tvDetail = (TextView) this.findViewById(R.id.tv_detail);
		btnLink = (Button) this.findViewById(R.id.btn_link);
		mProgressBar=(ProgressBar)this.findViewById(R.id.mProgressBar);

		btnExit.setOnClickListener(this);
		btnFavorite.setOnClickListener(this);
		btnLoad.setOnClickListener(this);
		rlShare.setOnClickListener(this);
		btnLink.setOnClickListener(this);

		// 判断该图集是否收藏
		if (DetailManager.isHaveMsgId(this, moduleType, categoryId, msgId)) {
			// Pressed icon when this msgId is already stored as a favorite, normal icon otherwise;
			// mHandler later switches it on favorite results.
			btnFavorite
					.setBackgroundResource(R.drawable.module_pica_detail_collect_p);
		} else {
			btnFavorite
					.setBackgroundResource(R.drawable.module_pica_detail_collect_n);
		}

		tvTopTitle.setText(categoryName);

	}

	private void initViewPager() {
		mViewPager = (MyViewPager) this.findViewById(R.id.viewPager);
		mAdapter = new ImagePageAdapter();
		mViewPager.setAdapter(mAdapter);
		// Page selection keeps curPage, the counter and the description in step with the swiped
		// image.
		mViewPager.setOnPageChangeListener(new DetailPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exit:
             // Leaving an album opened from favorites reopens the favorites screen with a freshly
             // read list, so it reflects any change made here; from a list the screen just
             // finishes.
             if(!isFromPicList(className)){
     			List<DetailBean> collectList = DetailManager.getCollectListFromDB(DetailUI.this,moduleType, categoryId);
    			Intent intent=new Intent(DetailUI.this, CollectUI.class);
    			
    			/* 把collectList放到bundle */
    			Bundle bundle = new Bundle();
    			bundle.putInt("module_type", moduleType);
    			bundle.putSerializable("collectlist",(Serializable)collectList);
    			intent.putExtras(bundle);

    			startActivity(intent);
             }
			this.finish();
			break;
		case R.id.btn_link:
			// Opens the album's action URL with its title; setDetailToUI hides this button when
			// both the action URL and the text are empty.
			Engine.viewUrl(this, detailBean.getActionUrl(), detailBean
					.getTitle());
			break;
		case R.id.rl_share:
			showShareMenu();
			break;
		case R.id.btn_load:
			try {
				// Stops before any path or URL is chosen when there is no connection.
				if (!Engine.hasInternet(getApplicationContext())) {
					showToast(getString(R.string.global_request_nodata));
					return;
				}
				if (detailBean != null) {
					// 图片保存路径
					SimpleDateFormat timeStampFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
					String name = timeStampFormat.format(new Date()) + ".jpg";
					imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera/" + name;
					// curPage picks the image from the list the current path pages over; if that
					// list is empty, imgUrl keeps its previous value.
					if (isFromPicList(className)) {
						List<Content> content = detailBean.getContent();
						if (content != null && content.size() > 0) {
							// 图片保存的url地址，即当前图片地址
							imgUrl = content.get(curPage).getImageUrl();
						}
					} else {
						if (imgUrls != null && imgUrls.size() > 0) {
							// 图片保存的url地址，即当前图片地址
							imgUrl = imgUrls.get(curPage).getImgUrl();
						}
					}
					// imgPath and imgUrl are fields read by the background task, so they are set
					// before execute; the string argument is not read.
					new GetPictureTask().execute("");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		// Counts a click on the album, then fetches its detail with isCollectToLocal true, which
		// leaves the shown bean unchanged; the icon is updated by mHandler's codes 2 to 5.
		case R.id.btn_favorite:
			// 统计该图集的点击量
			addCountFromServer(msgId);
			// 从server获取该消息内容
			getDetailFromServer(msgId, true);
			break;
		}
	}

	/***
	 * get message detail from server.
	 * @param msgId
	 * @param isCollectToLocal
	 */
	public void getDetailFromServer(final int msgId, final boolean isCollectToLocal) {
		// Shows the spinner; the callback hides it in both modes once it has handled the result.
		mHandler.sendEmptyMessage(HANDLER_PICA_SHOW_DETAIL_PROGRESSBAR); 
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("msgid", msgId);
			 
				// Arguments after the callback reach GetDetailFromServerTask.doWork as params 1 to
				// 10 in this order, so both lists must change together.
				new GetDetailFromServerTask().execute(new CallBack() {
				@Override
				public void doCallBack(Object result) {
					try {
						// On the list path the result replaces the current detail even when it is
						// null. In collect mode it only stores the set, so the shown detail stays.
						if (!isCollectToLocal) {
							detailBean = (DetailBean) result;
						}
						
						if (!Engine.hasInternet(getApplicationContext())) {
							showToast(getString(R.string.global_failed_network));
						} else if (!isCollectToLocal) {
							if (detailBean != null) {
								contents = detailBean.getContent();
								if (contents != null && contents.size() > 0) { 
									setDetailToUI(1, contents.size());
								} else {
									// An album with no images still gets its title, its link and a
									// 1/1 counter, with an empty list so getCount returns zero.
									contents = new ArrayList<Content>();
									setDetailToUI(1, 1);
									showToast(getString(R.string.global_request_nodata));
								}
							} else {
								showToast(getString(R.string.global_request_nodata));
							}
						}
						  
					 mHandler.sendEmptyMessage(HANDLER_PICA_HIDE_DETAIL_PROGRESSBAR); 	  
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, this, jObject, moduleType, categoryId, categoryName, msgId, time,
					imgHeight, imageUrl, isCollectToLocal);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 显示第page页的详情
	 */
	private void setDetailToUI(int page, int pageCount) {
		// page is 1-based: page 3 of 8 shows 3/8 and reads the description at index 2.
		try {
			if (detailBean != null) { 
				mViewPager.setpagerCount(pageCount);
				tvTitle.setText(detailBean.getTitle());
				tvPage.setText(page + "/" + pageCount); 
				if (isFromPicList(className)) {
					List<Content> content = detailBean.getContent();
					if (content != null && content.size() > 0) {
						// Refreshes the pager after the page list changes; descriptions come from
						// the bean's content here, but from imgUrls on the favorites path.
						mAdapter.notifyDataSetChanged();
						// The server can send the literal text "null", which is shown as no text.
						if (!"null".equals(content.get(page - 1).getDescription())) {
							tvDetail.setText(content.get(page - 1).getDescription());
						} else {
							tvDetail.setText("");
						}
					}
				} else {
					if (imgUrls != null && imgUrls.size() > 0) {
						mAdapter.notifyDataSetChanged();
						if (!"null".equals(imgUrls.get(page - 1).getDescription())) {
							tvDetail.setText(imgUrls.get(page - 1).getDescription());
						} else {
							tvDetail.setText("");
						}
					}
				}
				String actionUrl = detailBean.getActionUrl();
				String actiontxt = detailBean.getActiontxt();
				// Hidden only when both the action URL and the text are empty. Text of up to 10
				// characters is shown whole; longer text keeps its first 9 characters and adds
				// ..., so a 12-character text becomes 9 characters plus ....
				if(StringUtil.isNullOrEmpty(actionUrl) && StringUtil.isNullOrEmpty(actiontxt)){
					btnLink.setVisibility(View.GONE);
				}else{
					btnLink.setVisibility(View.VISIBLE);
					if(actiontxt.length() <= 10){
						btnLink.setText(actiontxt);
					}else{ 						
						btnLink.setText(actiontxt.subSequence(0, 9)+"...");
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 显示分享界面
	 */
	private void showShareMenu() {
		try {
			if (detailBean != null) {
				// Shares the first image's description, from the favorites' image list on that
				// path. An empty list throws, and the catch ends the share silently.
				ShareMenu share = new ShareMenu(this, detailBean.getTitle(),
						isFromPicList(className) ? detailBean.getContent().get(0).getDescription()
								: imgUrls.get(0).getDescription(),
						detailBean.getShareUrl(), "", "图集",
						1);
				share.showShareMenu();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/***
	 * add view count from server.
	 * @param msgId
	 */
	public void addCountFromServer(final int msgId) {
		// Posts msgid with type 1; the callback ignores the result and only reports a missing
		// connection.
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("msgid", msgId);
			jObject.put("type", 1);
			new GetaddCountFromServerTask().execute(new CallBack() {
				@Override
				public void doCallBack(Object result) {
					if (!Engine.hasInternet(getApplicationContext())) {
						showToast(getString(R.string.global_failed_network));
						return;
					}
				}
			}, this, jObject, moduleType);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 判断是否从图片列表那里过来的
	private boolean isFromPicList(String className) {
		// Requires a non-null className: only CollectUI's simple name selects the favorites path,
		// and any other name counts as the list path.
		if (className.equals(CollectUI.class.getSimpleName())) {
			return false;
		}
		return true;
	}

	/**
	 * 显示底部菜单
	 */
	private void showMenu() {
		// The menu is made visible at once and slides in from the bottom.
		menuBottom.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_bottom_in));
		menuBottom.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏底部菜单
	 */
	private void dismissMenu() {
		// The menu stays visible until the slide-out ends and only then becomes GONE, so a tap
		// during the animation still sees it as visible and starts the slide-out again.
		Animation outBottomAni = AnimationUtils.loadAnimation(this,
				R.anim.push_bottom_out);
		outBottomAni.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				menuBottom.setVisibility(View.GONE);
			}
		});

		menuBottom.startAnimation(outBottomAni);
	}

	/**
	 * 把图片保存到手机
	 */

	private class GetPictureTask extends AsyncTask<String, Object, Object> {

		/**
		 * Runs off the main thread, so results go to mHandler rather than to views. The download
		 * happens only if the file is missing or under 2 bytes; an existing file gets no download
		 * and no toast.
		 */
		@Override
		protected Object doInBackground(String... params) {
			try {
				File fileObj = new File(imgPath);
				if (!fileObj.exists() || fileObj.length() < 2) {
					boolean isSuccess = NetworkUtils.getRemoteFile(imgUrl,imgPath);
					if (isSuccess) {
						mHandler.sendEmptyMessage(HANDLER_SAVE_PIC_SUCCESS_MESSAGE);
						// The media scanner broadcast makes the saved image appear in gallery
						// apps.
						Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						intent.setData(Uri.fromFile(new File(imgPath)));
						DetailUI.this.sendBroadcast(intent);
					} else {
						mHandler.sendEmptyMessage(HANDLER_SAVE_PIC_FAIL_MESSAGE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the main thread after doInBackground and hides the spinner that onPreExecute
			// showed, whatever the outcome.
			mHandler.sendEmptyMessage(HANDLER_PICA_HIDE_DETAIL_PROGRESSBAR);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			mHandler.sendEmptyMessage(HANDLER_PICA_SHOW_DETAIL_PROGRESSBAR);
			super.onPreExecute();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy(); 
	}

	/**
	 * @description mViewPager的listener
	 *
	 */
	public class DetailPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			try {
				// position is 0-based, while setDetailToUI takes a 1-based page.
				mViewPager.setCurrentIndex(position);
				curPage = position;
				if (isFromPicList(className)) {
					// The page total comes from the list the current path uses, so the counter
					// matches the adapter's getCount.
					setDetailToUI(position + 1, contents.size());
				}else{
					setDetailToUI(position + 1, imgUrls.size());
				}
			} catch (Exception ex) { 
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 定义PageAdapter
	 * @description mViewPager的PagerAdapter
	 *
	 */
	public class ImagePageAdapter extends PagerAdapter { 
		/**
		 * Pool of page views removed by destroyItem; instantiateItem reuses them before inflating
		 * new ones, so views are recycled instead of inflated for every page.
		 */
		private Stack<View> mPageViews = new Stack<View>();

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity matches each
			// key to its view.
			return view == object;
		}

		@Override
		public int getCount() {
			return isFromPicList(className)?contents.size():imgUrls.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View v = (View) object;
			mPageViews.push(v);
			container.removeView(v);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = null;
			// A recycled view is taken first; it still carries the ViewHolder tag set in
			// getPageView, which the code below relies on.
			if (mPageViews.size() > 0) {
				v = mPageViews.pop();
			}
			try {
				if (v == null) {
					v = this.getPageView(container);
				}
				container.addView(v);
				v.setVisibility(View.VISIBLE);
				final ViewHolder viewHolder = (ViewHolder) v.getTag();
				String imgUrl = "";
				if (isFromPicList(className)) {
					imgUrl = contents.get(position).getImageUrl();
				}else{
					imgUrl = imgUrls.get(position).getImgUrl();
				}
				// resetViewBeforeLoading in options clears a recycled view's old image; the page's
				// own spinner shows during loading and hides on completion, failure or cancel.
				imageLoader.displayImage(imgUrl,viewHolder.bgImageView, options,new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								viewHolder.mProgressBar.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								viewHolder.mProgressBar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								viewHolder.mProgressBar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								viewHolder.mProgressBar.setVisibility(View.GONE);
							}
						});
				viewHolder.bgImageView
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									if (menuBottom.getVisibility() == View.VISIBLE) {
										dismissMenu();
									} else {
										showMenu();
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return v;
		}

		private View getPageView(ViewGroup container) {
			// Inflates without attaching, since instantiateItem adds the view itself; the holder
			// is stored as the tag for later reuse.
			View v = LayoutInflater.from(DetailUI.this).inflate(R.layout.module_pica_detail_item, container, false);
			ViewHolder holder = new ViewHolder();
			holder.contentView = v;
			holder.bgImageView = (TouchImageView) v.findViewById(R.id.iv_pic); 
			holder.mProgressBar=(ProgressBar) v.findViewById(R.id.mProgressBar);
			v.setTag(holder);
			return v;
		}

		class ViewHolder {
			View contentView;
			TouchImageView bgImageView;
			ProgressBar mProgressBar;
		}
		
		protected ImageLoader imageLoader = ImageLoader.getInstance(); 
		
		/**
		 * Shows the default picture for an empty URI or a failed load, caches on disc, scales
		 * exactly and decodes as RGB_565, which takes 2 bytes per pixel instead of 4, then fades
		 * in over 300 ms.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
		 .showImageForEmptyUri(R.drawable.module_pica_detail_default) // Empty URI
		 .showImageOnFail(R.drawable.module_pica_detail_default) // Any error
		 .resetViewBeforeLoading() // reset before loading
		 .cacheOnDisc()
		 .imageScaleType(ImageScaleType.EXACTLY)
		 .bitmapConfig(Bitmap.Config.RGB_565)
		 .displayer(new FadeInBitmapDisplayer(300))
		 .build();
	}
}
