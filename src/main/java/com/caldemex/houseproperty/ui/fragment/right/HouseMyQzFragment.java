/*
 * Loads the current user's entries from HttpUrl.mQzList in pages of 20 and shows them in a
 * pull-to-refresh list. Tapping a row opens HouseQzDetailActivity with that row's ID. onCreateView
 * inflates the layout, onActivityCreated wires the adapter and listeners, and notifyData starts a
 * delayed first load. Refresh and load-more both go through sendCmdGetData, and the reply returns
 * to invokeSeccess or invokeError; pageindex and isRefresh decide whether rows are replaced or
 * appended.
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
import com.caldemex.houseproperty.adapter.HouseMyJlAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.qzzp.HouseQzBean;
import com.caldemex.houseproperty.framework.qzzp.HouseQzData;
import com.caldemex.houseproperty.ui.activity.HouseQzDetailActivity;
import com.caldemex.houseproperty.ui.fragment.MyBaseFragment;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.List;

/**
 * 求职列表数据展示
 * 
 */
public class HouseMyQzFragment extends MyBaseFragment implements LikeNeteasePull2RefreshListView.OnRefreshListener,LikeNeteasePull2RefreshListView.OnLoadMoreListener {

	private View mRootView;
	private LikeNeteasePull2RefreshListView mListView;
	private HouseMyJlAdapter mAdapter;
	//第一次
	private boolean isFirstRefresh;
	//是否刷新
	private boolean isRefresh;

	/**
	 * One-based page number sent with each request; onRefresh resets it to 1, onLoadMore adds one,
	 * and invokeError takes a failed load-more step back.
	 */
	private int pageindex = 1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// init reads views from mRootView, which onCreateView has already set by the time this
		// runs.
		init();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.house_news_item_child_layout,
				null);
		return mRootView;
	}

	private void init() {
		mListView = (LikeNeteasePull2RefreshListView) mRootView
				.findViewById(R.id.main_news_listview_id);

		mAdapter = new HouseMyJlAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HouseQzBean bean = mAdapter.getItem(position);
				Intent	in=new Intent();
				Bundle bu=new Bundle();
				// The detail screen gets only the row's ID, under the key "id".
				bu.putString("id", bean.getID());
				in.putExtras(bu);
				in.setClass(getActivity(), HouseQzDetailActivity.class);
				startThisActivity(in);
			}
		});
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		// Load-more is switched on or off later, in invokeSeccess, by the size of each page.
		mListView.setCanRefresh(true);
	}
	
	@Override
	public void notifyData() {
		// Once isFirstRefresh is true these calls do nothing, and new data comes only from a pull
		// or a load-more.
		if(!isFirstRefresh){
			initNotifyData();
		}
	}

	private void initNotifyData() {
		// The load waits 200 ms on a Handler bound to the calling thread's looper.
		new Handler().postDelayed(new Runnable() {

			@Override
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

	// 发送命令获取数据
	private void sendCmdGetData() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// Page size is fixed at 20, so pageindex=3 asks for the third block of 20 rows.
		at.getRequest(
				HouseQzData.class,
				HttpUrl.mQzList + "?userID="
						+ SharedPreferencesUtil.getInstance().getUserId()+"&pagesize=20&pageindex="+pageindex,
				"my_jl");

		at.setAppCallInvoke(this);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		dissmisDialog();
		// Both list indicators stop on every reply, because one callback serves refresh and
		// load-more alike.
		stopLoad();
		if(data!=null){
			HouseQzData mesf=(HouseQzData)data;
			if(mesf!=null){
				List<HouseQzBean> temp=mesf.getData();
				if(temp!=null){
					// An empty page clears the rows on a refresh and ends paging, then returns.
					// isFirstRefresh stays false, so the next notifyData tries again.
					if(temp.size()==0){
						if(isRefresh){
							mAdapter.clearAll();
						}
						isRefresh=false;
						mListView.setCanLoadMore(false);
						mListView.setAutoLoadMore(false);
						DebugUntil.createInstance().toastStr("无可用数据");
						return;
					}
					if(isRefresh){
						mAdapter.clearAll();
					}
					isRefresh=false;
					// A short page marks the end: 20 rows leave load-more on, 13 rows turn it off.
					if(temp.size()<20){
						mListView.setCanLoadMore(false);
						mListView.setAutoLoadMore(false);
					}else{
						mListView.setCanLoadMore(true);
						mListView.setAutoLoadMore(true);
					}
					mAdapter.addData(temp);
				}
			}
			// Reached for any non-null reply except an empty page, including one whose list is
			// null.
			isFirstRefresh=true;
		}
	}

	@Override
	public void invokeError(int code) {
		dissmisDialog();
		stopLoad();
		// Undoes a failed load-more's increment so the next attempt asks for the same page; a
		// failed refresh keeps pageindex at 1.
		if(!isRefresh && pageindex>1){
			pageindex--;
		}
	}

	private void stopLoad(){
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		pageindex++;
		sendCmdGetData();
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		pageindex = 1;
		sendCmdGetData();
	}

}
