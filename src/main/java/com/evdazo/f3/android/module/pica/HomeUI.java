/*
 * Shows one module's categories as a row of scrollable radio-button tabs above a ViewPager of
 * PicaListFragment pages, one page per category. onCreate creates the module's tables, builds the
 * views, starts GetCategoryFromServerTask and attaches an adapter that has no pages yet. The
 * task's callback reloads mCategoryList from the database, notifies the adapter and builds the
 * tabs. Tabs and pages stay in step both ways: checking a tab moves the cursor, scrolls the strip
 * and sets the page, and selecting a page clicks its tab. The right title-bar button opens
 * CollectUI with the collected items of the first category, and after a page change with those of
 * the selected one.
 */
package com.evdazo.f3.android.module.pica;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.ui.BaseFragmentActivity;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.async_http.CallBack;
import com.evdazo.f3.android.util.udview.SyncHorizontalScrollView;
import com.evdazo.f3.ec609782.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeUI extends BaseFragmentActivity {
	/**
	 * Static, so every instance shares it; onCreate overwrites it from the "title" extra, and
	 * later tab building and page changes put it back in the title bar.
	 */
	public static String TITLE_PICA = "";
	/** 标签的父容器 */
	private RelativeLayout rlTab;
	/** 标签父容器中的 HorizontalScrollView滚动条 */
	private SyncHorizontalScrollView mhsv;
	/** HorizontalScrollView中的布局父容器 */
	private RelativeLayout rl_scroll;
	/** 放置标签的容器 */
	private RadioGroup tab_content;
	/** 记录当前选中tab位置 */
	private int mCurrentCheckedRadioLeft;
	/** 每个标签的宽度 */
	private int cursorWidth;
	/** 页卡内容 */
	private ViewPager mViewPager;
	/** Tab页面列表 */
	private List<RadioButton> rb_pages = null;
	/** 左右导航 */
	private ImageView main_iv_left, main_iv_right;
	/** 布局加载器 */
	private LayoutInflater mInflater;

	/** 标签标题数组 */
	private String[] rb_pageStr;
	/** 标签相关方法是否第一次执行 */
	private boolean isFirst = true;

	/**
	 * Bar under the checked tab; its width is set to cursorWidth and it is moved by a translate
	 * animation, not by layout.
	 */
	private ImageView cursor;

	private ProgressBar mProgressBar;

	/**
	 * Set from the "module_type" extra, 1 if absent; it picks the table suffix and is passed to
	 * the task, the fragments and CollectUI.
	 */
	private int moduleType = 0;

	private ListFragmentAdapter listFragmentAdapter;

	/**
	 * Replaced, not filled, on each database read; an index in it is both a page index and a tab
	 * button's id.
	 */
	private List<CategoryBean> mCategoryList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_pica_home);
		TITLE_PICA = getIntent().getStringExtra("title");
		moduleType = getIntent().getIntExtra("module_type", 1);
		tbSetBarTitleText(TITLE_PICA);
		DataBaseHelper mDbHelper = new DataBaseHelper(this
				.getApplicationContext());
		// Creates the module's tables before anything reads them; the helper's database is closed
		// inside this call.
		PicaDababase.createPicATable(moduleType, mDbHelper
				.getWritableDatabase());
		initResourceUI();
	}

	private void initResourceUI() {
		initUI();
		mCategoryList = new ArrayList<CategoryBean>();
		rb_pages = new ArrayList<RadioButton>();
		// The adapter set below counts mCategoryList, still empty here, so the pager has no pages
		// until the task's callback reloads the list and notifies the adapter.
		initCatagoryFromServer();
		listFragmentAdapter = new ListFragmentAdapter(
				getSupportFragmentManager());
		mViewPager.setAdapter(listFragmentAdapter);
		mViewPager.setCurrentItem(0);
	}

	private void initUI() {
		mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
		/**
		 * 实例化UI组件
		 */
		rlTab = (RelativeLayout) findViewById(R.id.rl_tab);
		mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
		rl_scroll = (RelativeLayout) this.findViewById(R.id.rl_scroll);
		tab_content = (RadioGroup) findViewById(R.id.tab_content);
		cursor = (ImageView) this.findViewById(R.id.cursor);
		main_iv_left = (ImageView) this.findViewById(R.id.main_iv_left);
		main_iv_right = (ImageView) this.findViewById(R.id.main_iv_right);
		mViewPager = (ViewPager) this.findViewById(R.id.viewpaper_home);
		mInflater = LayoutInflater.from(this);
		/**
		 * 初始化HorizontalScrollView中使用的参数
		 */
		mhsv.setSomeParam(rl_scroll, main_iv_left, main_iv_right, this);
		tbGetButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tbSetButtonRightText("我的");
		tbGetButtonRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing until categories have loaded; onPageSelected later replaces this
				// listener with one bound to the selected category.
				if (mCategoryList != null && mCategoryList.size() > 0) {
					List<DetailBean> collectList = DetailManager
							.getCollectListFromDB(HomeUI.this, moduleType, mCategoryList.get(
									0).getCategoryID());
					Intent intent = new Intent(HomeUI.this, CollectUI.class);
					Bundle b = new Bundle();
					b.putInt("module_type", moduleType);
					b.putSerializable("collectlist", (Serializable) collectList);
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
	}

	private void initCatagoryFromServer() {
		mProgressBar.setVisibility(View.VISIBLE);
		try {
			JSONObject obj = new JSONObject();
			obj.put("ECID", "609782");
			new GetCategoryFromServerTask()
					.execute(new CallBack() {
						@Override
						public void doCallBack(Object result) {
							if (!Engine.hasInternet(getApplicationContext())) {
								showShortToast(
										getString(R.string.global_failed_network));
							}
							initCatagoryFromDB();
							hideLoading();
							mProgressBar.setVisibility(View.GONE);
						}
					}, this, obj, moduleType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initCatagoryFromDB() {
		try {
			mCategoryList = CatagoryManager.getCategoryListFromDB(this, moduleType);
			// Notifying first lets getCount report the new size, so the pages exist before the
			// tabs point at them.
			listFragmentAdapter.notifyDataSetChanged();
			if (mCategoryList != null && mCategoryList.size() > 0) {
				// One category needs no tab strip. Two or three tabs share the screen width
				// evenly, and four or more get a quarter each, so later tabs lie off-screen and
				// the strip scrolls. Example: width 1080 with 6 categories gives 270-pixel tabs.
				if (mCategoryList.size() == 1) {
					rlTab.setVisibility(View.GONE);
				} else {
					rlTab.setVisibility(View.VISIBLE);
					tbSetBarTitleText(TITLE_PICA);
					if (mCategoryList.size() == 2) {
						setCategoryWidth(2);
					} else if (mCategoryList.size() == 3) {
						setCategoryWidth(3);
					} else {
						setCategoryWidth(4);
					}

					// Order matters: setCategoryWidth sets the width the buttons use,
					// initTabContent creates them, initTabValue adds them, and the listeners are
					// attached after the default check, so that first check moves neither cursor
					// nor page.
					initTabContent(mCategoryList);
					initTabValue(mCategoryList);
					// 设置默认选中的项
					setRadioButtonChecked();
					tab_content.setOnCheckedChangeListener(tab_onCheckedChangeListener);
					mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
				}
			} else {
				showShortToast(getString(R.string.global_request_nodata));
				rlTab.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 顶部滑动菜单标签的监听事件
	 */
	private RadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			try {
				if (tab_content != null && tab_content.getChildCount() > 0
						&& tab_content.getChildAt(checkedId) != null) {
					/** 滑动变色条位置 */
					TranslateAnimation animation = new TranslateAnimation(
							mCurrentCheckedRadioLeft,
							tab_content.getChildAt(checkedId).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);
					// 执行位移动画
					cursor.startAnimation(animation);
					// ViewPager视图变化
					mViewPager.setCurrentItem(checkedId);
					// 记录当前 下标的距最左侧的 距离
					mCurrentCheckedRadioLeft = tab_content.getChildAt(checkedId).getLeft();
					// Scrolls so the checked tab sits one tab in from the left edge, keeping its
					// left neighbour visible. Example: 270-pixel tabs, checking tab 3 (left 810)
					// scrolls to 810 - 270 = 540. Child 1 exists because this listener is only
					// attached with two or more categories.
					mhsv.smoothScrollTo((checkedId > 0 ? tab_content
							.getChildAt(checkedId).getLeft() : 0)
							- tab_content.getChildAt(1).getLeft(),
							0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 初始化tabContent的个数（引用赋值模式）
	 * 
	 * @param categorys
	 *            分类列表
	 */
	private void initTabContent(List<CategoryBean> categorys) {
		try {
			if (categorys != null && categorys.size() > 0) {
				// Titles and buttons share indexes; each button gets its position as id and
				// cursorWidth as width, so setCategoryWidth must run first. Buttons are appended
				// to rb_pages.
				rb_pageStr = new String[mCategoryList.size()];
				for (int j = 0; j < categorys.size(); j++) {
					rb_pageStr[j] = String.valueOf(mCategoryList.get(j)
							.getCategoryName());
					RadioButton temp = (RadioButton) mInflater.inflate(
							R.layout.module_pica_home_tabgroup_item, null);
					temp.setId(j);
					temp.setText(rb_pageStr[j]);
					temp
							.setLayoutParams(new ViewGroup.LayoutParams(cursorWidth,
									ViewGroup.LayoutParams.MATCH_PARENT));
					rb_pages.add(temp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化标签的内容
	 * 
	 * @param categorys
	 *            分类列表
	 */
	private void initTabValue(List<CategoryBean> categorys) {
		try {
			// Clearing first and adding in list order keeps each child's index equal to its id.
			tab_content.removeAllViews();
			for (int j = 0; j < categorys.size(); j++) {
				rb_pages.get(j).setText(rb_pageStr[j]);
				tab_content.addView(rb_pages.get(j));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 标签的宽度与tab的页数根据屏幕宽度一致
	 * 
	 * @param count
	 *            设置的宽度(tab的页数)
	 */
	private void setCategoryWidth(int count) {
		try {
			// 获取Android的屏幕的宽,高
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// 设置变色条的宽为均等份
			cursorWidth = dm.widthPixels / count;
			// 为变色块设置宽度
			ViewGroup.LayoutParams cursor_Params = cursor.getLayoutParams();
			cursor_Params.width = cursorWidth;// 初始化滑动下标的宽
			cursor.setLayoutParams(cursor_Params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化时设置item的默认状态
	 */
	private void setRadioButtonChecked() {
		try {
			int index = 0;
			// The first call checks tab 0; later calls keep the group's checked id, which equals
			// the child index.
			if (isFirst) {
				isFirst = false;
				index = 0;
			} else {
				index = tab_content.getCheckedRadioButtonId();
			}
			if (rb_pages != null && rb_pages.size() > 0) {
				// Removing the last button and adding it again leaves it last, so child order does
				// not change.
				tab_content.removeView(rb_pages.get(rb_pageStr.length - 1));
				tab_content.addView(rb_pages.get(rb_pageStr.length - 1));
				if (tab_content != null && tab_content.getChildAt(index) != null) {
					((RadioButton) tab_content.getChildAt(index))
							.setChecked(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public MyOnPageChangeListener() {
		}

		@Override
		public void onPageSelected(final int position) {
			// 当点击新的标签时，此位置变色
			try {
				if (rb_pages != null && rb_pages.size() > position) {
					rb_pages.get(position).performClick();
				}
				// 切换时重设右侧按钮的点击事件
				tbSetBarTitleText(TITLE_PICA);
				tbGetButtonRight().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						List<DetailBean> collectList = DetailManager
								.getCollectListFromDB(HomeUI.this, moduleType, mCategoryList
										.get(position).getCategoryID());
						Intent intent = new Intent(HomeUI.this,
								CollectUI.class);
						Bundle b = new Bundle();
						b.putInt("module_type", moduleType);
						b.putSerializable("collectlist",
								(Serializable) collectList);
						intent.putExtras(b);
						startActivity(intent);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			try {
                // The tag follows FragmentPagerAdapter's naming, "android:switcher:" plus the
                // pager id plus the item id, which here is the current position.
                getSupportFragmentManager().findFragmentByTag(
                        "android:switcher:" + mViewPager.getId()
                                + ":" + mViewPager.getCurrentItem());
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Makes one PicaListFragment per category from its position, the category and moduleType;
	 * FragmentPagerAdapter reuses a fragment already added under its tag, so getItem runs only for
	 * pages that have none.
	 */
	class ListFragmentAdapter extends FragmentPagerAdapter {

		public ListFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public PicaListFragment getItem(int position) {
			return PicaListFragment.newInstance(position,
					mCategoryList.get(position), moduleType);
		}

		@Override
		public int getCount() {
			int count = 0;
			try {
				// A null or empty list gives zero pages.
				if (mCategoryList != null && mCategoryList.size() > 0) {
					count = mCategoryList.size();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return count;
		}

		/**
		 * Empty because the RadioGroup tabs show the category names.
		 */
		public CharSequence getPageTitle(int position) {
			return "";
		}
	}
}
