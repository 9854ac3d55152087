/*
 * Lists house-viewing groups 20 per page, with pull-to-refresh and load-more, and shows a top
 * banner carousel. init requests the banners once, and each onResume refreshes the list from page
 * 1. All responses arrive in invokeSeccess, which branches on the inherited type field: "top_gg"
 * fills the carousel, "wel_gg" opens its first banner full screen, and anything else is handled as
 * a list page. pageindex and isRefresh are shared between the request and callback methods, so a
 * failed load-more can step the page back.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseKftMainAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.kft.HouseKftList;
import com.caldemex.houseproperty.framework.kft.HouseKftListBean;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;

import java.util.List;

public class HouseKftMainActivity extends MyBaseActivity implements
		LikeNeteasePull2RefreshListView.OnRefreshListener, LikeNeteasePull2RefreshListView.OnLoadMoreListener {

	private LikeNeteasePull2RefreshListView mListView;
	private HouseKftMainAdapter mAdapter;
	/**
	 * One-based page number: onLoadMore increments it, onRefresh resets it to 1 and invokeError
	 * undoes a failed increment.
	 */
	private int pageindex = 1;

	/**
	 * True while a refresh is pending, so the adapter is cleared only when that refresh's first
	 * non-empty page arrives.
	 */
	private boolean isRefresh;

	@Override
	protected void init() {
		setContentView(R.layout.house_kft_main_layout);
		mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);
		mListView.setCanRefresh(true);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mAdapter = new HouseKftMainAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent();
				Bundle bu = new Bundle();
				// Passes the list bean as "data"; the detail screen falls back to its ID because
				// no "id" extra is sent.
				bu.putSerializable("data", mAdapter.getItem(position));
				in.putExtras(bu);
				in.setClass(HouseKftMainActivity.this, HouseKftDetailActivity.class);
				startActivity(in);
			}
		});
		mListView.setOnLoadListener(this);
		super.init();
		// Only the banner request starts here; the first list request comes from onResume.
		sendCmdGetTopGg();
	}

	private void sendCmdGetData() {
		showDialog();
		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		art.getRequest(HouseKftList.class, HttpUrl.mKftList
				+ "?pagesize=20&pageindex=" + pageindex, "my_tg");
		art.setAppCallInvoke(this);
	}
	
	private void sendCmdGetTopGg(){
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
    	at.getRequest(HouseGgData.class, HttpUrl.mGg+"?key=know_house_banner", "top_gg");
    	at.setAppCallInvoke(this);
	}
	
	private void sendCmdGetWelGg(){
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
    	at.getRequest(HouseGgData.class, HttpUrl.mGg+"?key=know_house_banner", "wel_gg");
    	at.setAppCallInvoke(this);
	}

	public void invokeSeccess(IRespone data, String... strings) {
		super.invokeSeccess(data, strings);
		// Both spinners are stopped for every response, banner responses included.
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		if (data != null) {
			if(type.equals("top_gg")){
				HouseGgData wc = (HouseGgData) data;
				List<HouseGgBean> temp = wc.getData();
				if(temp!=null && temp.size()>0){
					initViewPagerCircle();
					setViewPagerData(temp);
				}
			}else if(type.equals("wel_gg")){
				HouseGgData wc = (HouseGgData) data;
				List<HouseGgBean> temp = wc.getData();
				if(temp!=null && temp.size()>0){
					// Only the first banner of the response is used, and only if it has a banner
					// URL.
					String url = (wc.getData().get(0).getBanner());
					int type = (wc.getData().get(0).getType());
					int target = (wc.getData().get(0).getTarget());
					String webUrl = (wc.getData().get(0).getParam());
					if(!StringUtil.isEmptyString(url)){
						startGgActivity(url, type, target, webUrl,wc.getData().get(0).getTitle(),
								wc.getData().get(0).getID());
					}
				}
			}else{
				HouseKftList mesf = (HouseKftList) data;
				if (mesf != null) {
					List<HouseKftListBean> temp = mesf.getData();
					if (temp != null) {
						// An empty page turns load-more off and shows a toast but leaves the
						// adapter alone, so an empty refresh keeps the old rows.
						if (temp.size() == 0) {
							mListView.setCanLoadMore(false);
							mListView.setAutoLoadMore(false);
							DebugUntil.createInstance().toastStr("无可用数据");
						} else {
							// Clearing waits until data arrives, so a failed refresh keeps the
							// rows already shown.
							if (isRefresh) {
								mAdapter.clearAll();
							}
							isRefresh = false;
							// A short page is the last one: 13 items turn load-more off. Exactly
							// 20 keeps it on, and an empty next page is then caught by the branch
							// above.
							if (temp.size() < 20) {
								mListView.setCanLoadMore(false);
								mListView.setAutoLoadMore(false);
							} else {
								mListView.setCanLoadMore(true);
								mListView.setAutoLoadMore(true);
							}
							mAdapter.addData(temp);
						}
					}
				}
			}
		}
	}
	
	private void startGgActivity(String url,int type,int target, String pan,String	title,String adId){
		Intent in = new Intent();
		Bundle bu = new Bundle();
		bu.putString("url", url);
		bu.putString("pan", pan);
		bu.putInt("type", type);
		bu.putInt("target", target);
		in.putExtra("title", title);
		in.putExtra("adId", adId);
		in.putExtras(bu);
		in.setClass(this, HouseFullScreenActivity.class);
		startThisActivity(in);
	}

	public void invokeError(int code) {
		// After a failed load-more from page 2 to 3, pageindex goes back to 2, so the next
		// load-more asks for page 3 again. A refresh stays at 1.
		if (!isRefresh && pageindex > 1) {
			pageindex--;
		}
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
	
	public void click(View v){
		switch(v.getId()){
			case R.id.main_title_personal:
				finish();
				break;
			case R.id.main_title_information:
			{
				Intent in = new Intent();
				// Opens the info screen with type 1.
				in.putExtra("type", 1);
				in.setClass(this, HouseAbortActivity.class);
				startActivity(in);
			}
				break;
		}
	}
	
	@Override
    protected void onResume() {
    	// The list is refreshed from page 1 on every resume.
    	mAdapter.notifyThisData();
    	onRefresh();
		super.onResume();
	}
}
