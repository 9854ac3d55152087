/*
 * Lists the current user's job postings from the server one page at a time, twenty rows per
 * request, with pull-to-refresh and load-more driven by the list view's callbacks. Each fetch goes
 * through sendCmdGetData, which builds the URL from the stored user id and pageindex and routes
 * the reply to invokeSeccess or invokeError. pageindex and isRefresh are the shared state.
 * onRefresh and onResume reset to page 1 and mark a refresh so the next non-empty reply replaces
 * the rows, while onLoadMore advances the page so rows are appended. Tapping a row opens its
 * detail screen by id, and the title button opens the posting screen.
 */
package com.caldemex.houseproperty.ui.activity.right;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseMyJlAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.qzzp.HouseQzBean;
import com.caldemex.houseproperty.framework.qzzp.HouseQzData;
import com.caldemex.houseproperty.ui.activity.HouseQzDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseQzIssuseActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.List;

public class HouseMyZpActivity extends MyBaseActivity implements LikeNeteasePull2RefreshListView.OnRefreshListener, LikeNeteasePull2RefreshListView.OnLoadMoreListener{
	private LikeNeteasePull2RefreshListView mListView;
	/**
	 * 1-based page number sent as pageindex. It is raised before a load-more request and lowered
	 * again if that request fails.
	 */
	private int pageindex = 1;
	/**
	 * True while a refresh is pending. The next non-empty reply clears the adapter first and then
	 * resets this flag, so later pages append.
	 */
	private boolean isRefresh;
	private HouseMyJlAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.right_my_es_layout);
		super.onCreate(savedInstanceState);
		sendCmdGetData();
		showDialog();
	}
	@Override
	protected void init() {
		mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);
		((TextView)findViewById(R.id.title_content)).setText("我的招聘");
		findViewById(R.id.main_title_information).setVisibility(View.VISIBLE);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		initObject();
		super.init();
	}
	private void initObject() {
		mAdapter = new HouseMyJlAdapter(this);
		mAdapter.setType(1);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only the row's ID travels to the detail screen, under the key "id".
				HouseQzBean mHouseListDataBean = mAdapter.getItem(position);	
				Intent in = new Intent();
				Bundle bu = new Bundle();
				bu.putString("id", mHouseListDataBean.getID());
				in.putExtras(bu);
				in.setClass(HouseMyZpActivity.this, HouseQzDetailActivity.class);
				startThisActivity(in);
			}
		});
	}
	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		case R.id.main_title_information:
			Intent in = new Intent();
			in.putExtra("num", 1);
			in.setClass(HouseMyZpActivity.this, HouseQzIssuseActivity.class);
			startThisActivity(in);
			break;
		}
		super.click(v);
	}
	private void sendCmdGetData() {
		showDialog();
		AppStringRequestTool<IRespone> request = new AppStringRequestTool<IRespone>();
		// The page size of 20 in this URL must match the 20 compared in invokeSeccess, or the
		// end-of-list check misfires.
		request.getRequest(
				HouseQzData.class,
				HttpUrl.mZpList+"?userID="+SharedPreferencesUtil.getInstance().getUserId()+"&pagesize=20&pageindex="
						+ pageindex, "my_jl");
		request.setAppCallInvoke(this);
	}
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		stopLoad();
		super.invokeSeccess(data, strings);
		if (data != null) {
			HouseQzData request = (HouseQzData) data;
			if (request != null) {
				List<HouseQzBean> temp = request.getData();
				if (temp != null) {
					// An empty page turns off both manual and automatic load-more, so the list
					// stops asking for pages past the end.
					if (temp.size() == 0) {
						mListView.setCanLoadMore(false);
						mListView.setAutoLoadMore(false);
						DebugUntil.createInstance().toastStr("无可用数据");
					} else {
						if (isRefresh) {
							mAdapter.clearAll();
						}
						isRefresh = false;
						// A short page is taken as the last one. With 45 rows, pages 1 and 2
						// return 20 each and keep load-more on, and page 3 returns 5 and turns it
						// off.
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
			}
		}
	}
	@Override
	public void invokeError(int code) {
		stopLoad();
		// Only a failed load-more steps the page back, so the next onLoadMore asks for the same
		// page again. For example, page 3 failing leaves pageindex at 2. A failed refresh already
		// sits on page 1.
		if (!isRefresh && pageindex > 1) {
			pageindex--;
		}
		super.invokeError(code);
	}
	private void stopLoad() {
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
	}
	@Override
	public void onLoadMore() {
		pageindex ++;
		isRefresh = false;
		sendCmdGetData();
	}
	@Override
	public void onRefresh() {
		pageindex = 1;
		isRefresh = true;
		sendCmdGetData();
	}
	@Override
	protected void onResume() {
		// The flag is cleared after the reload starts, so a later return to this screen reloads
		// only if the flag is set again.
		if(AppConfig.isAddData){
			pageindex = 1;
			isRefresh = true;
			sendCmdGetData();
			AppConfig.isAddData = false;
		}
		super.onResume();
	}
}
