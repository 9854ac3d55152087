/*
 * Lists the user's sale listings (mode=Sell) page by page in a pull-to-refresh list, and a tapped
 * row opens HouseEsDetailActivity with that row's ID. The first load is started by notifyData with
 * a 200 ms delay and a progress dialog, and only until a successful response sets isFirstRefresh.
 * Pull to refresh then reloads page 1 and replaces the rows, and load more fetches the next page
 * and appends it. The fields pageindex and isRefresh connect the requests to the callbacks: one
 * sets the page, the other decides between replacing and appending. A page with fewer than 20 rows
 * turns load more off.
 */
package com.caldemex.houseproperty.ui.fragment.right;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseMyEsAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.user.MyEsfBean;
import com.caldemex.houseproperty.framework.user.MyEsfData;
import com.caldemex.houseproperty.ui.activity.HouseEsDetailActivity;
import com.caldemex.houseproperty.ui.fragment.MyBaseFragment;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.List;

public class HouseMyEsfCsFragment extends MyBaseFragment implements LikeNeteasePull2RefreshListView.OnRefreshListener, LikeNeteasePull2RefreshListView.OnLoadMoreListener{


	private View mRootView;
	private LikeNeteasePull2RefreshListView mListView;
	private HouseMyEsAdapter mAdapter;
	/**
	 * Turns true on the first non-null response and then blocks further loads from notifyData.
	 */
	private boolean isFirstRefresh;
	/**
	 * Tells invokeSeccess to clear the rows before adding the new page.
	 */
	private boolean isRefresh;
	/**
	 * 1-based page of the most recent request.
	 */
	private int pageindex = 1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// init looks up views inside mRootView, so it runs after onCreateView has inflated it.
		init();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.house_news_item_child_layout,null);
		return mRootView;
	}

	private void init() {
		mListView = (LikeNeteasePull2RefreshListView) mRootView.findViewById(R.id.main_news_listview_id);
		mAdapter = new HouseMyEsAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyEsfBean item = mAdapter.getItem(position);
				Intent in = new Intent();
				Bundle bu = new Bundle();
				bu.putString("id", item.getID());
				in.putExtras(bu);
				in.setClass(getActivity(), HouseEsDetailActivity.class);
				startThisActivity(in);
			}
		});
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mListView.setCanRefresh(true);
	}


	/**
	 * 页面进入是否刷新
	 */
	public void setRefresh(boolean isFirst) {
		isRefresh = isFirst;
	}

	@Override
	public void notifyData() {
		// The initial load happens only until data has arrived once.
		if (isFirstRefresh) {
		}else {
			this.initNotifyData();
		}
	}

	public void initNotifyData() {
		// The dialog and request start 200 ms later, on the thread that called this method.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				showDialog();
				sendCmdGetData();
			}
		}, 200);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void sendCmdGetData() {
		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		Class<MyEsfData> c = MyEsfData.class;
		// The order of the query parameters differs from the sibling lists, for example
		// "&mode=Sell&pagesize=20&pageindex=3".
		String data = HttpUrl.mEsHouse + "?UserID=" + SharedPreferencesUtil.getInstance().getUserId() + "&mode=Sell" + "&pagesize=20&pageindex=" + pageindex;
		art.getRequest(c, data, "my_esf_cs");
		// This fragment receives the result through invokeSeccess or invokeError.
		art.setAppCallInvoke(this);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// Ending the dialog and indicators before the checks covers the null, empty and normal
		// cases alike.
		dissmisDialog();
		stopLoad();
		if (null != data) {
			MyEsfData mesf = (MyEsfData) data;
			if (mesf != null) {
				List<MyEsfBean> temp = mesf.getData();
				if (temp != null) {
					// An empty page clears the rows on refresh and ends paging before returning.
					if (temp.size() == 0) {
						if (isRefresh) {
							mAdapter.clearAll();
						}
						isRefresh = false;
						mListView.setCanLoadMore(false);
						mListView.setAutoLoadMore(false);
						DebugUntil.createInstance().toastStr("无可用数据");
						return;
					}
					if (isRefresh) {
						mAdapter.clearAll();
					}
					isRefresh = false;
					// For example, 19 rows ends paging, and exactly 20 keeps load more active for
					// another page.
					if (temp.size() < 20) {
						mListView.setCanLoadMore(false);
						mListView.setAutoLoadMore(false);
					}else {
						mListView.setCanLoadMore(true);
						mListView.setAutoLoadMore(true);
					}
					mAdapter.addData(temp);
				}
			}
			// Any non-null response counts as the first load, even if its list is null.
			isFirstRefresh = true;
		}
	}

	@Override
	public void invokeError(int code) {
		// Errors stop the dialog and indicators. A failed load more steps pageindex back.
		dissmisDialog();
		stopLoad();
		// A failed load more of page 2 restores pageindex to 1, so the next attempt asks for page
		// 2 again. A failed refresh is already on page 1.
		if (!isRefresh && pageindex > 1) {
			pageindex--;
		}
	}

	private void stopLoad() {
		// Both indicators are reset because either gesture may have started the request.
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// The page is incremented before sending, and invokeError steps it back if the request
		// fails.
		pageindex++;
		sendCmdGetData();
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		// Returns to the first page, and the response replaces the current rows.
		pageindex = 1;
		sendCmdGetData();
	}
}
