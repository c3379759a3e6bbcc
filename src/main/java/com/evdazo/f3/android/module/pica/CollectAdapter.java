/*
 * Binds a list of DetailBean items to recycled rows of the pica item layout, each holding a
 * picture, title, time and a hidden collect count. Each row's picture is half the screen width
 * plus 20 pixels wide and as tall as the bean's image height converted from dip. Its image is
 * requested from the shared ImageFetcher. Tapping a row starts DetailUI with the bean's
 * identifiers, its position and the simple class name of the hosting context.
 */
package com.evdazo.f3.android.module.pica;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdazo.f3.android.module.pica.util.ImageFetcher;
import com.evdazo.f3.android.module.pica.util.ScaleImageView;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec609782.android.R;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseAdapter {
	/**
	 * Starts empty, so the count is 0 until setBeans replaces the list. The list is shared with
	 * the caller rather than copied.
	 */
	private List<DetailBean> beans = new ArrayList<DetailBean>();
	private LayoutInflater inflater;
	private ImageFetcher mImageFetcher;
	private Context mContext;
	int moduleType;
	private int screenWidth;

	public CollectAdapter(Context context, int moduleType,
			ImageFetcher mImageFetcher, int screenWidth) {
		this.mContext = context;
		this.moduleType = moduleType;
		this.mImageFetcher = mImageFetcher;
		this.screenWidth = screenWidth;
		inflater = LayoutInflater.from(mContext);
	}

	public List<DetailBean> getBeans() {
		return beans;
	}

	public void setBeans(List<DetailBean> beans) {
		this.beans = beans;
	}

	public int getCount() {
		return beans.size();
	}

	public Object getItem(int position) {
		return beans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder;
			// A recycled row already carries the holder stored in its tag when it was first
			// inflated.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.module_pica_home_item,
						null);
				holder.ivPic = (ScaleImageView) convertView
						.findViewById(R.id.iv_pic);
				// Both holder fields look up the id iv_pic, so they refer to the same view, and
				// sizing ivPicBg also sizes ivPic.
				holder.ivPicBg = (ScaleImageView) convertView
						.findViewById(R.id.iv_pic);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tvCollectCount = (TextView) convertView
						.findViewById(R.id.tv_collect_count);
				convertView.setTag(holder);
			}
			// The count is hidden on every bind, including recycled rows.
			holder.tvCollectCount.setVisibility(View.GONE);
			final DetailBean bean = beans.get(position);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ivPicBg
					.getLayoutParams();
			// For example, a 720-pixel screen gives 720 / 2 + 20 = 380 pixels.
			layoutParams.width = (screenWidth / 2) + 20;
			// The height is converted from dip, for the container and the image alike.
			int imgHeight = dipToPixels(bean.getImgHeight());
			layoutParams.height = imgHeight;
			holder.ivPicBg.setLayoutParams(layoutParams);
			holder.ivPic.setImageWidth((screenWidth / 2) + 20);
			holder.ivPic.setImageHeight(imgHeight);
			String title = bean.getTitle();
			// Titles that are empty or the literal text "null", and missing times, show as no
			// text rather than what the recycled row showed before.
			if (!StringUtil.isNullOrEmpty(title) && !"null".equals(title)) {
				holder.tvTitle.setText(bean.getTitle());
			} else {
				holder.tvTitle.setText("");
			}
			String time = bean.getAddTime();
			if (!StringUtil.isNullOrEmpty(time)) {
				holder.tvTime.setText(time);
			} else {
				holder.tvTime.setText("");
			}
			// The fetcher is given the bean's URL and the target view. The recycled view is
			// reused, so it receives this row's image.
			mImageFetcher.loadImage(bean.getImgUrl(), holder.ivPic);
			// A new listener is set on each bind, so a recycled row opens the item it currently
			// shows, not the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, DetailUI.class);
					intent.putExtra("moduleType", moduleType);
					intent.putExtra("categoryId", bean.getCategoryId());
					intent.putExtra("categoryName", bean.getCategoryName());
					intent.putExtra("position", position);
					intent.putExtra("msgId", bean.getMsgId());
					intent.putExtra("time", bean.getAddTime());
					intent.putExtra("imgHeight", bean.getImgHeight());
					intent.putExtra("imgUrl", bean.getImgUrl());
					// The simple class name of the hosting context is passed, for example
					// CollectUI when the adapter is shown there.
					intent.putExtra("className", mContext.getClass()
							.getSimpleName());
					mContext.startActivity(intent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public int dipToPixels(int dip) {
		// Converts dip to pixels with the display density, truncated toward zero. For example, 150
		// dip at density 1.5 gives 225 pixels.
		final float SCALE = mContext.getResources().getDisplayMetrics().density;
		return (int) (dip * SCALE);
	}

	class ViewHolder {
		TextView tvTitle;
		TextView tvCollectCount;
		TextView tvTime;
		ScaleImageView ivPic;
		ScaleImageView ivPicBg;
	}

}
