/*
 * Lists the user's own rent requests in a pull-to-refresh list, loaded 20 rows at a time from
 * HttpUrl.mEsHouse with mode=Qiuzu. onRefresh() resets pageindex to 1 and flags a refresh, and
 * onLoadMore() advances it; both request through sendCmdGetData(). invokeSeccess() clears the
 * adapter on a refresh, appends the rows and allows loading more only after a full page, and
 * invokeError() steps back a failed page. Tapping a row opens HouseMyQzDetailActivity with type 0,
 * and the title's extra button opens HouseCzIssuseActivity.
 */
package com.caldemex.houseproperty.ui.activity.right;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseMyQzAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.user.MyEsfBean;
import com.caldemex.houseproperty.framework.user.MyEsfData;
import com.caldemex.houseproperty.ui.activity.HouseCzIssuseActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.List;

/**
 * 我的求租
 *
 */
public class HouseMyQzActivity extends MyBaseActivity implements LikeNeteasePull2RefreshListView.OnRefreshListener,LikeNeteasePull2RefreshListView.OnLoadMoreListener{
	
	private LikeNeteasePull2RefreshListView mListView;
	private HouseMyQzAdapter mAdapter;
	/**
	 * Page to request next; starts at 1, reset by onRefresh() and stepped by onLoadMore().
	 */
	private int pageindex = 1;
	/**
	 * Set by onRefresh(); the next non-empty result clears the adapter first and then resets this
	 * flag.
	 */
	private boolean isRefresh;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.right_my_es_layout);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void init() {
		// The first request is sent before the list is found; invokeSeccess() then relies on
		// mListView and mAdapter set by the following lines.
		sendCmdGetData();
		mListView = (LikeNeteasePull2RefreshListView)findViewById(R.id.news_listview_id);
		initObject();
		((TextView)(this.findViewById(R.id.title_content))).setText("我的求租");
		this.findViewById(R.id.main_title_information).setVisibility(View.VISIBLE);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		super.init();
	}
	
	private void initObject() {
		mAdapter = new HouseMyQzAdapter(this);
		mListView.setAdapter(mAdapter);
		// Adapter type 1 here, where the buy-request list uses 0.
		mAdapter.setType(1);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyEsfBean item = mAdapter.getItem(position);
				Intent in = new Intent();
				Bundle bu = new Bundle();
				bu.putString("id", item.getID());
				// Type 0 tells the detail screen that the row is a rent request; the buy-request
				// list sends 1.
				bu.putInt("type", 0);
				in.putExtras(bu);
				in.setClass(HouseMyQzActivity.this, HouseMyQzDetailActivity.class);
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
			in.putExtra("num", 0);
			in.setClass(this, HouseCzIssuseActivity.class);
			startThisActivity(in);
			break;
		}
		super.click(v);
	}
	private void sendCmdGetData(){
		showDialog();
		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		Class<MyEsfData> c = MyEsfData.class;
		String data = HttpUrl.mEsHouse+"?UserID="+SharedPreferencesUtil.getInstance().getUserId()+
				"&mode=Qiuzu&pageindex="+pageindex+"&pagesize="+20;
		art.getRequest(c, data, "my_qz");
		art.setAppCallInvoke(this);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// Loading indicators end before the data is checked, so they stop on every response.
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		super.invokeSeccess(data, strings);
		if(data!=null){
			MyEsfData mesf = (MyEsfData)data;
			if(mesf!=null){
				List<MyEsfBean> temp = mesf.getData();
				if(temp!=null){
					// An empty page disables further loading and shows a toast without touching
					// the adapter's rows.
					if(temp.size()==0){
						mListView.setCanLoadMore(false);
						mListView.setAutoLoadMore(false);
						DebugUntil.createInstance().toastStr("无可用数据");
					}else{
						if(isRefresh)
							mAdapter.clearAll();
						isRefresh = false;
						// Fewer than 20 rows marks the last page; exactly 20 keeps loading more
						// switched on.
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
			}
		}
	}

	@Override
	public void invokeError(int code) {
		// Undoes the step a failed load-more made, so a retry requests the same page; if page 2
		// fails, pageindex returns to 1 and the next onLoadMore() asks for 2 again.
		if(!isRefresh && pageindex>1)
			pageindex--;
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		super.invokeError(code);
	}

	@Override
	public void onLoadMore() {
		pageindex++;
		isRefresh = false;
		sendCmdGetData();
	}

	@Override
	public void onRefresh() {
		pageindex = 1;
		isRefresh = true;
		sendCmdGetData();
	}
}
