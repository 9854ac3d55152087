/*
 * Shows one of two paged server lists, picked by mType: 0 uses HttpUrl.mQzList and any other value
 * uses mZpList. It supports keyword search, pull-to-refresh and load-more. notifyData and
 * searchData start a fresh page-1 load while isFirstRefresh is false. After that, the list
 * callbacks move pageindex, and isRefresh tells the answer handler whether to clear the list
 * before adding. Tapping a row flags the bean by mType, saves it through the service taken from
 * ServiceFactory and opens the matching detail screen.
 */
package com.caldemex.houseproperty.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseQzAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.qzzp.HouseQzBean;
import com.caldemex.houseproperty.framework.qzzp.HouseQzData;
import com.caldemex.houseproperty.ui.activity.HouseQzDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseZpDetailActivity;
import com.caldemex.houseproperty.ui.sqlite.service.QzHouseService;
import com.caldemex.houseproperty.ui.sqlite.service.ServiceFactory;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView.OnLoadMoreListener;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HouseChildQzFragment extends MyBaseFragment implements OnRefreshListener,OnLoadMoreListener{
	private View mRootView;
	private LikeNeteasePull2RefreshListView mListView;
	private HouseQzAdapter mAdapter;
	private int mType;
	private QzHouseService mHouseService;
	private String key = "";
	private boolean isFirstRefresh;
	private int pageindex = 1;
	/** For Android, which re-creates the fragment with its arguments (e.g. after a rotation). */
	public HouseChildQzFragment() {
	}
	/**
	 * Also keeps type in the arguments, so onCreate can restore it after re-creation by the
	 * no-argument constructor.
	 */
	public HouseChildQzFragment(int  type) {
		this.mType = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = getArguments().getInt("type");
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
	private void init() {
		mHouseService = ServiceFactory.getInstance(getActivity()).getHouseQzService();
		mListView = (LikeNeteasePull2RefreshListView)mRootView.findViewById(R.id.main_news_listview_id);
		mAdapter = new HouseQzAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mAdapter.setType(mType);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		// Load-more starts off and is turned on only after an answer with 20 items. Refresh is on
		// from the start.
		mListView.setAutoLoadMore(false);
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent();
				Bundle bu = new Bundle() ;
				
				// The adapter index is one less than the list position, so tapping list position 1
				// reads adapter item 0.
				HouseQzBean item = mAdapter.getItem(position-1);
				insertNewHouseToSql(item);
				bu.putString("id", item.getID());
				in.putExtras(bu);
				
				// Only mType 0 and 1 set a target screen.
				switch(mType){
				case 0:
					in.setClass(getActivity(), HouseQzDetailActivity.class);
					break;
				case 1:
					in.setClass(getActivity(), HouseZpDetailActivity.class);
					break;
				}
				startThisActivity(in);
			}
		});
	}
	private void insertNewHouseToSql(HouseQzBean bean){
		// Before saving, mType 0 marks the bean with setQz and any other value marks it with
		// setZp.
		if(mType == 0){
			bean.setQz(true);
		}else{
			bean.setZp(true);
		}
		mHouseService.insert(bean,"ID", bean.getID());
	}
	
	private void sendCmdGetData(){
		String url ;
		if(mType == 0){
			url = HttpUrl.mQzList;
		}else{
			url = HttpUrl.mZpList;
		}
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// key is already URL-encoded by searchData and is sent even when empty. For example, page
		// 2 with no search gives "?pagesize=20&pageindex=2&key=".
		at.getRequest(HouseQzData.class, url+"?pagesize=20&pageindex="+pageindex+"&key="+key,"qz");
		at.setAppCallInvoke(this);
	}
	
	private void initNotifyData(){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showDialog();
				sendCmdGetData();
			}
		}, 200);
	}
	
	@Override
	public void searchData(String key) {
		this.key = key;
		try {
			// UTF-8 encoding lets spaces and non-ASCII text fit in the query, so "a b" becomes
			// "a+b". If encoding throws, the raw key stays.
			this.key = URLEncoder.encode(this.key, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Clearing the flag lets notifyData run again, so the search restarts at page 1 and
		// replaces the list.
		isFirstRefresh = false;
		notifyData();
	}
	private boolean isRefresh;
	@Override
	public void notifyData() {
		if(!isFirstRefresh){
			// Both are reset before the delayed fetch, so its answer clears the old items and
			// shows page 1.
			pageindex = 1;
			isRefresh = true;
			initNotifyData();
		}
	}
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		super.invokeSeccess(data, strings);
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		if(data != null){
			HouseQzData hq = (HouseQzData) data;
			if(hq != null){
				if(isRefresh){
					mAdapter.clearAll();
				}
				// isRefresh goes back to false once the list is cleared, so later answers append
				// unless a refresh sets it again.
				isFirstRefresh = true;
				isRefresh = false;
				if(hq.getData().size() < 20){
					mListView.setCanLoadMore(false);
					mListView.setAutoLoadMore(false);
				}else {
					mListView.setCanLoadMore(true);
					mListView.setAutoLoadMore(true);
				}
				mAdapter.addData(hq.getData());
			}
		}
	}
	@Override
	public void invokeError(int code) {
		// A failed load-more steps back one page, for example from 3 to 2, so a retry asks for the
		// same page. A failed refresh keeps page 1.
		if(!isRefresh && pageindex>1){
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
	
	
}
