/*
 * Supplies banner pages to a ViewPager from a list of JSON objects, each giving an image URL under
 * fileurl and a title under title. The page count is made effectively unbounded so the pager can
 * keep scrolling one way, and each position maps back onto the list with modulo. Images load
 * through Universal Image Loader, with a default image shown while loading, for empty URLs and on
 * failure.
 */
package com.evdazo.f3.android.module.shelld;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.ec609782.android.R;

import java.util.List;

import org.json.JSONObject;

/** 主界面轮播图的 PagerAdapter：循环显示，第 i 页为第 i % size 条广告的图片和标题。 */
public class MyPageAdapter extends PagerAdapter {

	private Context context;
	private List<JSONObject> jsonList;
	private DisplayImageOptions options;

	public MyPageAdapter(Context context, List<JSONObject> jsonList) {
		this.context = context;
		this.jsonList = jsonList;
		// Runs before any page asks the shared loader for an image.
		Engine.initImageLoader(context);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.module_shelld_home_default_img)
				.showImageForEmptyUri(R.drawable.module_shelld_home_default_img)
				.showImageOnFail(R.drawable.module_shelld_home_default_img)
				.cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public int getCount() {
		// 有数据时页数为最大整数，实现循环滑动
		return jsonList.size() > 0 ? Integer.MAX_VALUE : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: position 7 with 3 ads shows ad 1.
		JSONObject json = jsonList.get(position % jsonList.size());
		View view = LayoutInflater.from(context).inflate(R.layout.module_shelld_home_ad_item,
				container, false);
		ImageView image = (ImageView) view.findViewById(R.id.iv_ad);
		// optString yields an empty string for a missing key, so a missing URL shows the empty-URI
		// image and a missing title is blank.
		ImageLoader.getInstance().displayImage(json.optString("fileurl"), image, options);
		((TextView) view.findViewById(R.id.tv_ad_title)).setText(json.optString("title"));
		// Added here and removed in destroyItem. The view itself is the key object that
		// isViewFromObject compares by identity.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
