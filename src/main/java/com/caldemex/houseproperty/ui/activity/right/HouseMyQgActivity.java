/*
 * Lists the user's own buy requests in a pull-to-refresh list, loaded 20 rows at a time from
 * HttpUrl.mEsHouse with mode=Buy. pageindex and isRefresh hold the paging state. onRefresh()
 * restarts at page 1 and flags a refresh, as does onResume() when AppConfig.isAddData is set, and
 * onLoadMore() steps to the next page; all three request through sendCmdGetData(). invokeSeccess()
 * ends the loading states, replaces or appends rows and allows loading more only after a full
 * page, while invokeError() undoes a failed page step.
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
import com.caldemex.houseproperty.ui.activity.HouseEsIssuseActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.List;

/**
 *我的求购
 *
 */
public class HouseMyQgActivity extends MyBaseActivity implements LikeNeteasePull2RefreshListView.OnRefreshListener,LikeNeteasePull2RefreshListView.OnLoadMoreListener{
	
	private LikeNeteasePull2RefreshListView mListView;
	private HouseMyQzAdapter mAdapter;
	/**
	 * Next page to request, starting at 1; stepped by onLoadMore() and reset to 1 by onRefresh()
	 * and onResume().
	 */
	private int pageindex = 1;
	/**
	 * True while a page-1 reload is pending; the next non-empty result then clears the adapter
	 * before adding rows.
	 */
	private boolean isRefresh;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.right_my_es_layout);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void init() {
		// The first request goes out before the list is set up; its result is handled in
		// invokeSeccess(), which uses mListView and mAdapter from the lines below.
		sendCmdGetData();
		mListView = (LikeNeteasePull2RefreshListView)findViewById(R.id.news_listview_id);
		initObject();
		((TextView)(this.findViewById(R.id.title_content))).setText("我的求购");
		this.findViewById(R.id.main_title_information).setVisibility(View.VISIBLE);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		super.init();
	}
	
	private void initObject() {
		mAdapter = new HouseMyQzAdapter(this);
		mListView.setAdapter(mAdapter);
		mAdapter.setType(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyEsfBean item = mAdapter.getItem(position);
				Intent in = new Intent();
				Bundle bu = new Bundle();
				bu.putString("id", item.getID());
				// Rows here send type 1 to the detail screen, while the rent-request list sends 0.
				bu.putInt("type", 1);
				in.putExtras(bu);
				in.setClass(view.getContext(), HouseMyQzDetailActivity.class);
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
			in.setClass(this, HouseEsIssuseActivity.class);
			startThisActivity(in);
			break;
		}
		super.click(v);
	}
	
	private void sendCmdGetData(){
		showDialog();
		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		Class<MyEsfData> c = MyEsfData.class;
		// The page size of 20 must match the 20 that invokeSeccess() uses to detect the last page.
		String data = HttpUrl.mEsHouse+"?UserID="+SharedPreferencesUtil.getInstance().getUserId()+
				"&mode=Buy&pageindex="+pageindex+"&pagesize="+20;
		art.getRequest(c, data, "my_qz");
		art.setAppCallInvoke(this);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// Both loading indicators end first, whatever the response holds.
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		super.invokeSeccess(data, strings);
		if(data!=null){
			MyEsfData mesf = (MyEsfData)data;
			if(mesf!=null){
				List<MyEsfBean> temp = mesf.getData();
				if(temp!=null){
					// An empty page turns loading off and shows a toast; the adapter keeps its
					// rows, even on a refresh.
					if(temp.size()==0){
						mListView.setCanLoadMore(false);
						mListView.setAutoLoadMore(false);
						DebugUntil.createInstance().toastStr("无可用数据");
					}else{
						if(isRefresh)
							mAdapter.clearAll();
						isRefresh = false;
						// A page of fewer than 20 rows is the last one, so loading more is
						// switched off; a full page of 20 allows another request.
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
		// A failed load-more steps pageindex back so that the next one asks for the same page: if
		// page 3 fails, pageindex returns to 2 and the next onLoadMore() requests 3 again.
		if(!isRefresh && pageindex > 1)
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
	
	@Override
	protected void onResume(){
		// When the shared flag is set, the list reloads from page 1 and the flag is cleared, so a
		// single setting causes a single reload here.
		if(AppConfig.isAddData==true){
			pageindex = 1;
			isRefresh = true;
			sendCmdGetData();
			AppConfig.isAddData = false;
		}
		super.onResume();
	}
}
