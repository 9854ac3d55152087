/*
 * Shows a paged list of second-hand house listings in a pull-to-refresh list, and opens a detail
 * screen for a tapped row. The first notifyData fills the list once from the local
 * EsfHouseService. Further pages come from the server in pages of 20, filtered by areaId when one
 * is set. onRefresh and onLoadMore set pageindex and isRefresh before sendCmdGetData, and
 * invokeSeccess and invokeError read both fields.
 */
package com.caldemex.houseproperty.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseEsfAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.activity.HouseEsDetailActivity;
import com.caldemex.houseproperty.ui.sqlite.service.EsfHouseService;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.StringUtil;

import java.util.List;

public class HouseEsfChildLlFragment extends MyBaseFragment
		implements LikeNeteasePull2RefreshListView.OnRefreshListener,LikeNeteasePull2RefreshListView.OnLoadMoreListener{

	private LikeNeteasePull2RefreshListView mListView;
	private HouseEsfAdapter mAdapter;
	private View mRootView;
	private String areaId;
	/**
	 * Page number sent to the server, starting at 1: onRefresh resets it to 1, onLoadMore advances
	 * it, and invokeError undoes a failed advance.
	 */
	private int pageindex = 1;
	/**
	 * Set once data has reached the adapter from either the local store or the server; after that
	 * notifyData no longer reloads from the local store.
	 */
	private boolean isFirstRefresh;
	private EsfHouseService mService;
	/**
	 * True while the pending request is a pull-to-refresh and false for a load-more. It decides
	 * whether a response replaces or extends the list, and whether a failure rolls pageindex back.
	 */
	private boolean isRefresh ;

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	
	/**
	 * Must be called before the delayed query in notifyData runs, because that query calls
	 * mService directly.
	 */
	public void setmService(EsfHouseService mService) {
		this.mService = mService;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		init();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.house_news_item_child_layout, null);
		return mRootView;
	}
	
	private void init(){
		mListView = (LikeNeteasePull2RefreshListView) mRootView.findViewById(R.id.main_news_listview_id);
		mAdapter=new HouseEsfAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				EsfHouseBean item = mAdapter.getItem(position);
				Intent in=new Intent();
				Bundle bu=new Bundle();
				bu.putString("id", item.getID());
				in.putExtras(bu);
				in.setClass(getActivity(), HouseEsDetailActivity.class);
				startThisActivity(in);
			}
		});
	}
	
	@Override
	public void notifyData() {
		if(!isFirstRefresh){
			initNotifyData();
		}
	}

	private void initNotifyData(){
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// 根据isCalltype 初始化数据
				showDialog();
				List<EsfHouseBean> temp ;
				// isCalltype comes from the base class: 0 loads every stored listing, and any
				// other value loads only rows whose isCall column is true.
				if(isCalltype == 0){
					temp= mService.queryAll();
				}else{
					temp= mService.query("isCall", true);
				}
		        // A null result leaves isFirstRefresh false, so the next notifyData tries the
		        // local store again.
		        if(temp!= null){
		        	mAdapter.addData(temp);
		        	isFirstRefresh=true;
		        }
		        dissmisDialog();
			}
		}, 200);
	}
	
	
	private void sendCmdGetData(){
		 AppStringRequestTool<IRespone> art=new AppStringRequestTool<IRespone>();
		 String data;
		if (StringUtil.isEmptyString(areaId)) {
			data = HttpUrl.mEsHouse + "?mode=2"
					+ "&pagesize=20&pageindex="+pageindex;
		}else{
			data = HttpUrl.mEsHouse + "?mode=2"
					+ "&area=" + areaId +"&pagesize=20&pageindex="+pageindex;
		}
		
		 art.getRequest(EsfHouseData.class,data);
		 art.setAppCallInvoke(this);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		dissmisDialog();
		stopLoad();
		if(data != null){
			EsfHouseData nData =(EsfHouseData) data;
			if(isRefresh){
				 mAdapter.clearAll();
			}
			
			// A full page of 20 means more may follow, so load-more stays on; a short page, say 13
			// rows, is treated as the last one and turns it off.
			if(nData.getData().size()>=20){
				mListView.setCanLoadMore(true);
				mListView.setAutoLoadMore(true);
			}else{
				mListView.setCanLoadMore(false);
				mListView.setAutoLoadMore(false);
			}
		    mAdapter.addData(nData.getData());
		    isFirstRefresh=true;
		}
	}
	
	@Override
	public void invokeError(int code) {
		dissmisDialog();
		stopLoad();
		// Only a failed load-more rolls back. If page 3 fails, pageindex returns to 2 so the next
		// load-more asks for page 3 again; a failed refresh stays at 1.
		if (!isRefresh && pageindex > 1) {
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
