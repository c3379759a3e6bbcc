/*
 * Shows the collected items passed in through the intent extras as a list, using a CollectAdapter.
 * Pulling the list down reloads the collection from DetailManager's database for the module type
 * and the first item's category. The adapter is created in onCreate and attached to the list view
 * in onResume. Load-more only hides the footer.
 */
package com.evdazo.f3.android.module.pica;

import android.os.Bundle;
import android.view.View;

import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.module.pica.util.ImageFetcher;
import com.evdazo.f3.android.module.pica.util.XListView;
import com.evdazo.f3.ec609782.android.R;

import java.util.ArrayList;
import java.util.List;

public class CollectUI extends UI implements XListView.IXListViewListener {
	private List<DetailBean> beans = null;
	private XListView mXListView = null;

	private int screenWidth;
	private CollectAdapter mAdapter;
	private ImageFetcher mImageFetcher;
	private int moduleType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.module_pica_collect);
		super.onCreate(savedInstanceState);
		tbSetBarTitleText(HomeUI.TITLE_PICA);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mImageFetcher = new ImageFetcher(this, 240);
		mXListView = (XListView) findViewById(R.id.lv_collect);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		beans = new ArrayList<DetailBean>();

		Bundle extras = getIntent().getExtras();
		moduleType = extras.getInt("module_type");
		// This replaces the empty list created above. If the extra is missing, beans is null and
		// getCollect shows the no-data message.
		beans = (List<DetailBean>) extras.getSerializable("collectlist");

		tbGetButtonLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (mAdapter == null) {
			mAdapter = new CollectAdapter(this, moduleType, mImageFetcher,
					screenWidth);
		}
		// The adapter receives its data here, but the list view only gets the adapter in onResume.
		getCollect(beans);
	}

	private void getCollectFromDB() {
		try {
			if (beans != null && beans.size() > 0) {
				// The category of the first current item selects which collection is reloaded, so
				// an empty list cannot refresh; its pull indicator is still stopped.
				List<DetailBean> beans = DetailManager.getCollectListFromDB(
						this, moduleType, this.beans.get(0).getCategoryId());
				getCollect(beans);
			} else {
				mXListView.stopRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getCollect(List<DetailBean> detailBeans) {
		try {
			if (detailBeans != null && detailBeans.size() > 0) {
				mAdapter.setBeans(detailBeans);
				mAdapter.notifyDataSetChanged();
			} else {
				// An empty result keeps the items the adapter already holds and only shows the
				// message.
				showToast(getResources().getString(
						R.string.global_request_nodata));
			}
			mXListView.stopRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		mImageFetcher.setExitTasksEarly(false);
		// The adapter is attached again on every resume.
		mXListView.setAdapter(mAdapter);
		super.onResume();
	}

	@Override
	public void onRefresh() {
		getCollectFromDB();
	}

	@Override
	public void onLoadMore() {
		// There is no paging, so a load-more request only hides the footer.
		mXListView.hideFooterView();
	}
}
