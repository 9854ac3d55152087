/*
 * Fills a list from locally stored entries instead of the server. On the first notifyData it reads
 * queryQz or queryZp from the injected service, chosen by the inherited isCalltype (0 or any other
 * value). Tapping a row opens the matching detail screen. No refresh or load-more listener is
 * attached, so the list is filled only through notifyData.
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

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseQzAdapter;
import com.caldemex.houseproperty.framework.qzzp.HouseQzBean;
import com.caldemex.houseproperty.ui.activity.HouseQzDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseZpDetailActivity;
import com.caldemex.houseproperty.ui.sqlite.service.QzHouseService;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;

import java.util.List;

public class HouseChildQzLlFragment extends MyBaseFragment{
	private View mRootView;
	private LikeNeteasePull2RefreshListView mListView;
	private HouseQzAdapter mAdapter;
	private QzHouseService mSerVices;
	private boolean isFirstRefresh;
	/**
	 * Must be set before notifyData runs, since the delayed read uses this service.
	 */
	public void setmSerVices(QzHouseService mSerVices) {
		this.mSerVices = mSerVices;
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
		mAdapter = new HouseQzAdapter(getActivity());
		mAdapter.setType(isCalltype);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent();
				Bundle bu = new Bundle() ;
				// The adapter index is one less than the list position, so list position 1 reads
				// item 0. Only isCalltype 0 and 1 set a target screen.
				bu.putString("id", mAdapter.getItem(position-1).getID());
				in.putExtras(bu);
				switch(isCalltype){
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
				showDialog();
				// The read runs on the calling thread's looper about 200 ms after notifyData,
				// between showing and dismissing the dialog.
				List<HouseQzBean> temp ;
				if(isCalltype == 0){
					temp = mSerVices.queryQz();
				}else{
					temp = mSerVices.queryZp();
				}
				// A null result leaves isFirstRefresh false, so the next notifyData reads again.
				// Any non-null list, even an empty one, stops further reads.
				if(temp != null){
					mAdapter.addData(temp);
					isFirstRefresh = true;
				}
				dissmisDialog();
			}
		}, 200);
	}
}
