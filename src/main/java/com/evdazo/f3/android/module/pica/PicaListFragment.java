package com.evdazo.f3.android.module.pica;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.module.pica.util.ImageFetcher;
import com.evdazo.f3.android.module.pica.util.XListView;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.async_http.CallBack;
import com.evdazo.f3.ec609782.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PicaListFragment extends Fragment implements XListView.IXListViewListener {
	public static final int PICA_LIST_PAGE_SIZE = 5;

	private int moduleType = 0;
	
	private CategoryBean bean = null;

	private XListView mXListView = null;
	private PicaListAdapter mAdapter = null;

	private ImageFetcher mImageFetcher;// 加载图片线程
	private int screenWidth; // 屏幕宽度

	private int index;

	/** Each category's fragment keeps its own page counter. */
	private int pageIndex = 1;
	private boolean hasMore;
	
	private PicaListBean picaListBean = new PicaListBean();

	public static final boolean IS_LOAD_MORE = true;
	public static final boolean IS_REFRESH = false;
	
	/**
	 * The fields also go into the arguments, which onCreate reads, so a fragment the system
	 * recreates from saved state keeps its category.
	 */
	public static PicaListFragment newInstance(int index, CategoryBean bean,
			int moduleType) {
		PicaListFragment f = new PicaListFragment();
		f.index = index;
		f.bean = bean;
		f.moduleType = moduleType;
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putInt("categoryId", bean.getCategoryID());
		args.putString("categoryName", bean.getCategoryName());
		args.putInt("moduleType", moduleType);
		f.setArguments(args);
		return f;
	}

	public static final int HANDLER_PICA_LIST_MESSAGE = 1;
	//没有图片列表数据
	public static final int HANDLER_PICA_LIST_NO_DATA = 8;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		index = getArguments().getInt("index");
		bean = new CategoryBean(getArguments().getInt("categoryId"), getArguments().getString("categoryName"));
		moduleType = getArguments().getInt("moduleType");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.module_pica_home_list, null);

		screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		mImageFetcher = new ImageFetcher(getActivity(), 240);
		mXListView = (XListView) view.findViewById(R.id.lv_pica);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(this);
		// The adapter is kept across view recreation, so returning to this fragment keeps the
		// loaded rows.
		if (mAdapter == null) {
			mAdapter = new PicaListAdapter(getActivity(), mImageFetcher,
					moduleType, screenWidth);
		}
		getPicaListFormService(IS_REFRESH);
		return view;
	}
	
	
	
	/**
	 * A refresh resets the page to 1 and a load-more increments it before the request is built. If
	 * there is no network, the parse fails or the server reports an error, the increment is undone.
	 */
	private void getPicaListFormService(final boolean isLoadMore) {
		try {
			final JSONObject param = new JSONObject();
			try {
				param.put("ECID", "609782");
				param.put("categoryid", bean.getCategoryID());
				param.put("size", PICA_LIST_PAGE_SIZE);
				if (isLoadMore) {
					pageIndex++;
				}else {
					pageIndex = 1;
				}
				param.put("pageindex", pageIndex);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			new GetPicaListFromServerTask().execute(new CallBack() {
				@Override
				public void doCallBack(Object obj) {
					try {
						// Connectivity is checked when the callback runs, not before the request
						// is sent. Offline, the cached rows for this category are shown instead of
						// the response.
						if (Engine.hasInternet(getActivity())) {
							JSONObject result = (JSONObject) obj;
							
							PicaListManager.Result picaListResult = new PicaListManager()
							.parseJson(getActivity(), result, bean.getCategoryID(), pageIndex, bean.getCategoryName(), moduleType);
							if (null == picaListResult) {
								undoPageAdvance();
								showNoDate(isLoadMore);
							}else if (picaListResult.isSucceed()) {
								hasMore = picaListResult.isHasMorePage();
								// A refresh shows the footer as the page it got says.
								if (!isLoadMore) {
									showFooterIfMore();
								}
								List<PicaListBean> beanList = picaListResult.getPicaListBeans();
								dealListDate(isLoadMore,beanList);
							}else {
								// A response that parses but does not report success falls back to
								// the database copy; the footer state and hasMore are left
								// unchanged.
								undoPageAdvance();
								getPicListFromDB(isLoadMore);
							}
							
						} else {
							
							undoPageAdvance();
							getPicListFromDB(isLoadMore);
							
							mXListView.hideFooterView();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}, getActivity(), param,moduleType);
		}
		catch (Exception e) {
			LogManager.logEx(e);
		}
	}
	/**
	 * 处理在不同情况下的数据展现
	 * @param isLoadMore
	 * @param beanList
	 */
	private void dealListDate(boolean isLoadMore, List<PicaListBean> beanList) {
		try {
			
			// A refresh replaces the whole list. A load-more appends to the adapter's current
			// list, so that list must be mutable.
			if (!isLoadMore) {
				mAdapter.setmPicaLists(beanList);
				mAdapter.notifyDataSetChanged();
				mXListView.stopRefresh();
				
			}else {
				mXListView.stopLoadMore();
				mAdapter.getmPicaLists().addAll(beanList);
				mAdapter.notifyDataSetChanged();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private List<PicaListBean> getPicListFromDB(final boolean isLoadMore){
		List<PicaListBean> mPicaLists = new ArrayList<PicaListBean>();
		try{
			mPicaLists = PicaListManager.getPicListFromDB(getActivity(), bean.getCategoryID(),moduleType);
			// The cache holds the first page, which the list already shows after a load-more, so
			// a load-more and an empty cache leave the list as it is and only stop the indicator.
			if (!isLoadMore && mPicaLists != null && mPicaLists.size()>0) {
				dealListDate(isLoadMore, mPicaLists);
			} else if (isLoadMore) {
				mXListView.stopLoadMore();
			} else {
				mXListView.stopRefresh();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return mPicaLists;
	}
	
	/** A request that brought no page goes back to the page before it. */
	private void undoPageAdvance() {
		if (pageIndex > 1) {
			pageIndex--;
		}
	}

	private void showFooterIfMore() {
		if (hasMore) {
			mXListView.showFooterView();
		} else {
			mXListView.hideFooterView();
		}
	}

	private void showTost(String text){
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}
	
	
    /**
     * The toast goes through the handler, while the list indicators are reset directly on the
     * calling thread.
     */
    private void showNoDate(boolean isLoadMore){
    	mHandle.sendEmptyMessage(HANDLER_PICA_LIST_NO_DATA);
    	if (!isLoadMore) {
			mXListView.stopRefresh();
			
		}else {
			mXListView.stopLoadMore();
		}
    	//获取数据失败隐藏更多按钮
    	mXListView.hideFooterView();
    }
	
	public Handler mHandle = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_PICA_LIST_MESSAGE:
				break;
			case HANDLER_PICA_LIST_NO_DATA:
				try{
					showTost(getResources().getString(R.string.global_request_nodata));
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	public void onResume() {
		// The adapter is attached here rather than in onCreateView, so rows appear only once the
		// fragment resumes.
		mImageFetcher.setExitTasksEarly(false);
		mXListView.setAdapter(mAdapter);
		super.onResume();

	}
		public void onRefresh() {
			//刷新获取第一页
			getPicaListFormService(IS_REFRESH);
			// hasMore still holds the previous response's value here because the request has only
			// just been started; the reply sets the footer again from the refreshed page.
			showFooterIfMore();
		}

		public void onLoadMore() {
			// Without a further page no request is sent, so pageIndex is not advanced.
			if (hasMore) {
				getPicaListFormService(IS_LOAD_MORE);	
			}else {
				//没有数据需要隐藏跟多按钮
				mXListView.hideFooterView();
			}
			
		}
	
}
