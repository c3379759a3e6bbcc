/*
 * Binds a list of PicaListBean items to item views showing a picture, title, time and favourites
 * count, and opens DetailUI for the tapped item. The image view gets half the screen width and a
 * height from the item's own width and height, so the picture keeps its aspect ratio, and
 * ImageFetcher loads the URL into it. Views are reused through a ViewHolder kept in each view's
 * tag.
 */
package com.evdazo.f3.android.module.pica;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdazo.f3.android.module.pica.util.ImageFetcher;
import com.evdazo.f3.android.module.pica.util.ScaleImageView;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec609782.android.R;

import java.util.ArrayList;
import java.util.List;

public class PicaListAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater inflater;
    /**
     * Starts empty so getCount works before data is set; setmPicaLists swaps the reference without
     * notifying, so the caller must call notifyDataSetChanged.
     */
    private List<PicaListBean> mPicaLists = new ArrayList<PicaListBean>();
    private ImageFetcher mImageFetcher;
    private int screenWidth;
    private int moduleType;

    /**
     * screenWidth is in pixels and sets every image's size; moduleType is only passed on to
     * DetailUI.
     */
    public PicaListAdapter(Context c, ImageFetcher imageFetcher, int moduleType, int screenWidth) {
        mContext = c;
        mImageFetcher = imageFetcher;
        this.moduleType = moduleType;
        this.screenWidth = screenWidth;
        inflater = LayoutInflater.from(mContext);
    }

    public List<PicaListBean> getmPicaLists() {
        return mPicaLists;
    }

    public void setmPicaLists(List<PicaListBean> mPicaLists) {
        this.mPicaLists = mPicaLists;
    }

    @Override
    public int getCount() {
        return mPicaLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mPicaLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read outside the try block, so an out-of-range position throws to the caller.
        final PicaListBean bean = mPicaLists.get(position);

        ViewHolder mViewHolder = null;
        // A recycled view brings its holder through the tag, so findViewById runs only when a view
        // is inflated.
        if (null == convertView) {
            mViewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.module_pica_home_item, null);
            mViewHolder.ivPic = (ScaleImageView) convertView.findViewById(R.id.iv_pic);
            mViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            mViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            mViewHolder.tvCollectCount = (TextView) convertView.findViewById(R.id.tv_collect_count);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            // Scales the image height to half the screen width. Example: screen 1080, image
            // 600x800 gives 540/600*800 = 720. An image width of 0 gives 0, the measured height.
            int hight = bean.getImgWidth() == 0 ? 0 : (int) ((screenWidth / 2 * 1.0f / (bean.getImgWidth() * 1.0f)) * bean.getImgHeight());
            mViewHolder.ivPic.setImageWidth(screenWidth / 2 + 20);
            mViewHolder.ivPic.setImageHeight(hight);
            String title = bean.getTitle();
            // A title of the literal string "null" counts as missing. A missing title or time
            // shows as no text, not the text of the row the view showed before.
            if (!StringUtil.isNullOrEmpty(title) && !("null".equals(title))) {
                mViewHolder.tvTitle.setText(bean.getTitle());
            } else {
                mViewHolder.tvTitle.setText("");
            }
            String time = bean.getAddTime();
            if (!StringUtil.isNullOrEmpty(time)) {
                mViewHolder.tvTime.setText(time);
            } else {
                mViewHolder.tvTime.setText("");
            }
            int count = bean.getFavoritesCount();
            // Concatenation turns the int into text, so zero shows as "0".
            mViewHolder.tvCollectCount.setText(count + "");
            // Each bind starts a load of this row's URL into the reused view.
            mImageFetcher.loadImage(bean.getImgUrl(), mViewHolder.ivPic);
            // A new listener on each bind captures this row's bean and position, so a reused view
            // opens the item it now shows; the extras also carry mContext's simple class name.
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
                    intent.putExtra("className", mContext.getClass().getSimpleName());
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {

        public ScaleImageView ivPic;
        public TextView tvTitle;
        public TextView tvTime;
        public TextView tvCollectCount;
    }

    /**
     * Multiplies by the display density and truncates, e.g. density 2.75 and 10 dip give 27
     * pixels.
     */
    public int dipToPixels(int dip) {
        Resources r = mContext.getResources();
        float scale = r.getDisplayMetrics().density;
        return (int) (scale * dip);
    }

}
