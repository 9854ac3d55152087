/*
 * Lists new-house entries fetched from the server page by page into a pull-to-refresh list, and
 * opens a detail screen for a tapped row after saving that row through the injected service. The
 * first fetch runs once, through notifyData. After a non-null answer, isFirstRefresh blocks any
 * repeat. Later fetches come from the list's refresh and load-more callbacks, which share
 * pageindex and isRefresh with the request builder and the answer handler: refresh restarts at
 * page 1 and clears the list, while load-more asks for the next page and appends.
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
import com.caldemex.houseproperty.adapter.HouseNewsAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.newhouse.NewHouseBean;
import com.caldemex.houseproperty.framework.newhouse.NewHouseData;
import com.caldemex.houseproperty.ui.activity.HouseNewDetailActivity;
import com.caldemex.houseproperty.ui.sqlite.service.NewHouseService;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView.OnLoadMoreListener;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView.OnRefreshListener;
import com.caldemex.houseproperty.util.StringUtil;

public class HouseChildFragment extends MyBaseFragment implements OnRefreshListener,OnLoadMoreListener{
	private View mRootView;
	private LikeNeteasePull2RefreshListView mListView;
	private HouseNewsAdapter mAdapter;
	private int mType;
	private String cityType;
	private NewHouseService mSerVices;
	private int mPosition;
	private boolean isFirstRefresh;
	private int pageindex = 1;
	
	private int mActivityTypeType ;
	
	
	public void setCityType(String cityType) {
		this.cityType = cityType;
	}
	/**
	 * Also stores type and activityType in the arguments bundle, so onCreate can read them back
	 * when Android re-creates the fragment with the no-argument constructor.
	 */
	public HouseChildFragment(int  type,int activityType) {
		this.mType = type;
		this.mActivityTypeType = activityType ;
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putInt("activityType", activityType);
		setArguments(args);
	}
	/** For Android, which re-creates the fragment with its arguments (e.g. after a rotation). */
	public HouseChildFragment() {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = getArguments().getInt("type");
		mActivityTypeType = getArguments().getInt("activityType");
	}
	/**
	 * Must be called before any row is tapped, since the click handler writes the row through this
	 * service.
	 */
	public void setmSerVices(NewHouseService mSerVices) {
		this.mSerVices = mSerVices;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// init runs here because it needs mRootView, which onCreateView has already inflated.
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
		mAdapter = new HouseNewsAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPosition = position;
				NewHouseBean item = mAdapter.getItem(position);
				// The tapped item is saved locally before the detail screen starts. The whole bean
				// goes in as "data", with its ID and status as separate extras.
				insertNewHouseToSql(item);
				Intent in = new Intent();
				Bundle bu = new Bundle();
				bu.putSerializable("data", item);
				bu.putString("id", item.getID());
				bu.putString("statu", item.getStatus());
				in.putExtras(bu);
				in.setClass(getActivity(), HouseNewDetailActivity.class);
				startThisActivity(in);
			}
		});
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
	}
	private void insertNewHouseToSql(NewHouseBean bean){
		mSerVices.insert(bean, "ID", bean.getID());
	}
	@Override
	public void notifyData() {
		// Only the first load goes through here. Once a non-null answer has arrived, later calls
		// do nothing, and new data comes only from pull-to-refresh or load-more.
		if(!isFirstRefresh){
			initNotifyData();
		}
	}
	
	private void initNotifyData(){
		// new Handler() binds to the calling thread's looper, so the dialog and the request start
		// on that thread about 200 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showDialog();
				sendCmdGetData();
			}
		}, 200);
	}
	private boolean isRefresh;
	private void sendCmdGetData(){
		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		String data = null;
		// With no city set, mType picks the list: 0 sends tag=0 and any other value sends tag=1.
		// For example, mType 0 on page 2 gives "?tag=0&pagesize=20&pageindex=2". With a city set,
		// only area is sent.
		if(StringUtil.isEmptyString(cityType)){
			if(mType == 0){
				data = HttpUrl.mNewHouse + "?tag=0" + "&pagesize=20&pageindex=" + pageindex ;
			}else{
				data = HttpUrl.mNewHouse + "?tag=1" + "&pagesize=20&pageindex=" + pageindex ;
			}
		}else{
			data = HttpUrl.mNewHouse + "?area=" + cityType + "&pagesize=20&pageindex=" + pageindex; ;
		}
		art.getRequest(NewHouseData.class, data);
		art.setAppCallInvoke(this);
	}
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// Both the refresh and load-more indicators are stopped and the dialog is dismissed on
		// every answer, including a null one.
		stopLoad();
		dissmisDialog();
		if(data != null) {
			NewHouseData nData = (NewHouseData) data ;
			// A refresh replaces the list and a load-more appends. isRefresh is not reset here, so
			// it keeps whatever value the last callback set.
			if(isRefresh){
				mAdapter.clearAll();
			}
			// A full page of 20 means more may follow, so load-more is turned on. Fewer means the
			// last page was reached.
			if(nData.getData().size() >= 20){
				mListView.setCanLoadMore(true);
				mListView.setAutoLoadMore(true);
			}else{
				mListView.setCanLoadMore(false);
				mListView.setAutoLoadMore(false);
			}
			mAdapter.addData(nData.getData());
			isFirstRefresh = true;
		}
	}
	@Override
	public void invokeError(int code) {
		// A failed load-more rolls the page back, for example from 3 to 2, so the next load-more
		// asks for page 3 again. A failed refresh stays on page 1.
		if (!isRefresh && pageindex > 1) {
			pageindex--;
		}
		stopLoad();
		dissmisDialog();
	}
	private void stopLoad(){
		if(mListView != null){
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete();
		}
		
	}
	@Override
	public void onLoadMore() {
		isRefresh = false;
		pageindex ++ ;
		sendCmdGetData();
	}
	@Override
	public void onRefresh() {
		isRefresh = true;
		pageindex = 1;
		sendCmdGetData();
	}
}
