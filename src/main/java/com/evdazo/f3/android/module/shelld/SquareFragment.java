/*
 * Builds one page of module icons from the shell item list, placing up to seven items starting at
 * index page × 7: four in the upper row and the rest in the lower. Each icon is tagged with its
 * index in the full list and wired to the hosting HomePage's shared click listener, so the host
 * activity must be a HomePage. The created ImageViews are kept in imageViewId by slot.
 */
package com.evdazo.f3.android.module.shelld;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdazo.f3.android.corea.manager.ShellController;
import com.evdazo.f3.android.corea.manager.TTShellItem;
import com.evdazo.f3.ec609782.android.R;

import java.util.List;

/** 主界面底部的一页模块图标，每页七个（第一行四个，第二行三个）。 */
public class SquareFragment extends Fragment {
	private static final int PAGE_SIZE = 7;

	/** 本页各图标的 ImageView，按在页中的位置 */
	public ImageView[] imageViewId = new ImageView[PAGE_SIZE];

	private int page;
	private List<TTShellItem> items;

	public static SquareFragment newInstance(int page, List<TTShellItem> items) {
		SquareFragment f = new SquareFragment();
		Bundle args = new Bundle();
		args.putInt("page", page);
		f.setArguments(args);
		// Kept outside the arguments bundle, which is why onCreateView may need to reload it.
		f.items = items;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		page = getArguments().getInt("page");
		// 界面被系统重建时列表不会保留，从配置重新读取
		if (items == null) {
			items = ShellController.getShellItemList(getActivity());
		}
		View view = inflater.inflate(R.layout.module_shelld_square, container, false);
		LinearLayout row1 = (LinearLayout) view.findViewById(R.id.square_row1);
		LinearLayout row2 = (LinearLayout) view.findViewById(R.id.square_row2);
		// Throws ClassCastException if the host is not a HomePage.
		View.OnClickListener listener = ((HomePage) getActivity()).iconClickListner;
		for (int i = 0; i < PAGE_SIZE; i++) {
			// Example: page 1, slot 2 gives list index 9.
			int index = page * PAGE_SIZE + i;
			// The last page stops early, leaving its remaining imageViewId slots null.
			if (index >= items.size()) {
				break;
			}
			// Slots 0 to 3 go in the first row and 4 to 6 in the second.
			LinearLayout row = i < 4 ? row1 : row2;
			View item = inflater.inflate(R.layout.module_shelld_square_item, row, false);
			ImageView icon = (ImageView) item.findViewById(R.id.iv_icon);
			icon.setImageResource(getDefaultIcon(i));
			// The tag carries the list index as a string for the click listener.
			icon.setTag(String.valueOf(index));
			icon.setOnClickListener(listener);
			((TextView) item.findViewById(R.id.tv_name)).setText(items.get(index).getTabbarName());
			row.addView(item);
			imageViewId[i] = icon;
		}
		return view;
	}

	/**
	 * 图标的默认图片，与 HomePage 按位置显示的图片一致
	 */
	private int getDefaultIcon(int position) {
		// Only these three page and slot pairs get their own image; every other slot uses pic1.
		if (page == 0 && position == 1) {
			return R.drawable.module_shelld_module_pic2_n;
		} else if (page == 1 && position == 0) {
			return R.drawable.module_shelld_module_pic8_n;
		} else if (page == 1 && position == 1) {
			return R.drawable.module_shelld_module_pic9_n;
		}
		return R.drawable.module_shelld_module_pic1_n;
	}
}
