/*
 * Shows a paged list of items for one group id from the server, with keyword search,
 * pull-to-refresh and load-more. The id "-1" switches to HouseZxDtAdapter, whose rows open
 * nothing. Any other id uses HouseZxAdapter, whose taps save the item and open a detail screen.
 * notifyData and searchData start a page-1 load while isFirstRefresh is false. After that, the
 * list callbacks move pageindex and set isRefresh for the answer handler. isJjNews and title, both
 * set from outside, shape what is saved and passed on.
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
import com.caldemex.houseproperty.adapter.HouseZxAdapter;
import com.caldemex.houseproperty.adapter.HouseZxDtAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.zx.HouseZxItemBean;
import com.caldemex.houseproperty.framework.zx.HouseZxItemData;
import com.caldemex.houseproperty.ui.activity.HouseZxDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseZxTwDetailActivity;
import com.caldemex.houseproperty.ui.sqlite.service.HouseZxService;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView.OnLoadMoreListener;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView.OnRefreshListener;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HouseChildZxFragment extends MyBaseFragment implements OnRefreshListener,OnLoadMoreListener{
	private View mRootView;
	private LikeNeteasePull2RefreshListView mListView;
	private HouseZxAdapter mAdapter;
	private String mId;
	private HouseZxService mService;
	private boolean isFirstRefresh;
	private String key = "";
	private int pageindex = 1;
	private HouseZxDtAdapter mDtAdapter;
	private boolean isJjNews;
	private String title;
	/** For Android, which re-creates the fragment with its arguments (e.g. after a rotation). */
	public HouseChildZxFragment() {
	}
	/**
	 * The id also goes into the arguments, so onCreate can restore it after re-creation with the
	 * no-argument constructor.
	 */
	public HouseChildZxFragment(String id) {
		this.mId = id;
		Bundle args = new Bundle();
		args.putString("id", id);
		setArguments(args);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mId = getArguments().getString("id");
	}
	public void setJjNews(boolean isJjNews) {
		this.isJjNews = isJjNews;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Must be set before a row in a list whose id is not "-1" is tapped, since the click handler
	 * saves the item through this service.
	 */
	public void setmService(HouseZxService mService) {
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
	private void init() {
		mListView = (LikeNeteasePull2RefreshListView)mRootView.findViewById(R.id.main_news_listview_id);
		// mId must be non-null here. "-1" picks the other adapter, and every later branch checks
		// the same value so it reaches the adapter created here.
		if(mId.equals("-1")){
			mDtAdapter = new HouseZxDtAdapter(getActivity());
			mListView.setAdapter(mDtAdapter);
		}else{
			mAdapter = new HouseZxAdapter(getActivity());
			mListView.setAdapter(mAdapter);
		}
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		// Load-more stays off until an answer holds 20 items.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(!mId.equals("-1")){
					HouseZxItemBean item = mAdapter.getItem(position);
					insertNewHouseToSql(item);
					Intent in = new Intent();
					Bundle bu = new Bundle();
					// isJjNews adds "type" = 1 to the extras. Item type 1 opens
					// HouseZxTwDetailActivity, and any other type opens HouseZxDetailActivity.
					if(isJjNews){
						bu.putInt("type", 1);
					}
					if(item.getType() == 1){
						in.setClass(getActivity(), HouseZxTwDetailActivity.class);
					}else{
						in.setClass(getActivity(), HouseZxDetailActivity.class);
					}
					bu.putString("id", item.getID());
					bu.putString("face", item.getFace());
					bu.putString("title", title);
					in.putExtras(bu);
					startThisActivity(in);
				}
			}
		});
	}
	private void insertNewHouseToSql(HouseZxItemBean bean){
		// Before saving, isJjNews marks the bean with setJj, and otherwise setNews.
		if(isJjNews){
			bean.setJj(true);
		}else{
			bean.setNews(true);
		}
		mService.insert(bean, "ID", bean.getID());
	}
	
	private void sendCmdGetData(){
		String data ;
		// key goes into the query only when non-empty. For example, group "5" on page 2 with no
		// search gives "?group=5&pagesize=20&pageindex=2".
		if(StringUtil.isEmptyString(key)){
			data = HttpUrl.mZxItem+"?group="+mId+"&pagesize=20&pageindex="+pageindex;
		}else{
			data = HttpUrl.mZxItem+"?group="+mId+"&key="+key+"&pagesize=20&pageindex="+pageindex;
		}
		
		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		art.getRequest(HouseZxItemData.class, data);
		art.setAppCallInvoke(this);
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
		// Clearing the flag makes notifyData start again at page 1 and replace the list with the
		// search result.
		isFirstRefresh = false;
		notifyData();
	}
	private boolean isRefresh;
	@Override
	public void notifyData() {
		if(!isFirstRefresh){
			pageindex = 1;
			isRefresh = true;
			// The dialog shows at once, and the request follows about 250 ms later on the calling
			// thread's looper.
			showDialog();
			initNotifyData();
		}
	}
	private void initNotifyData(){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				sendCmdGetData();
			}
		}, 250);
	}
	
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		stopLoad();
		dissmisDialog();
		if(data != null) {
			HouseZxItemData nData = (HouseZxItemData) data ;
			// A refresh or new search clears the old items, also when its answer is empty.
			if(isRefresh){
				if(mId.equals("-1")){
					mDtAdapter.clearAll();
				}else{
					mAdapter.clearAll();
				}
			}
			// With 20 or more items load-more is on, and with 1 to 19 it is off. With none, a
			// toast is shown and load-more is turned off.
			if(nData.getData().size() >= 20){
				mListView.setCanLoadMore(true);
				mListView.setAutoLoadMore(true);
			}else if(nData.getData().size() < 20 && nData.getData().size() >= 1){
				mListView.setCanLoadMore(false);
				mListView.setAutoLoadMore(false);
			}else{
				mListView.setCanLoadMore(false);
				mListView.setAutoLoadMore(false);
				DebugUntil.createInstance().toastStr("无可用数据");
			}
			// The items go to whichever adapter init created for this id. isRefresh is not reset
			// here, so it keeps whatever value the last callback set.
			if(mId.equals("-1")){
				mDtAdapter.addData(nData.getData());
			}else{
				mAdapter.addData(nData.getData());
			}
			isFirstRefresh = true;
		}
	}
	@Override
	public void invokeError(int code) {
		// A failed load-more steps pageindex back, for example from 3 to 2, so the next load-more
		// asks for page 3 again.
		if(!isRefresh){
			pageindex--;
		}
		stopLoad();
		dissmisDialog();
		super.invokeError(code);
	}
	private void stopLoad(){
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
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
