/*
 * Shows new-house entries read from a local store rather than the network, and opens the detail
 * screen for a tapped entry. The host must call setmSerVices before notifyData fires the delayed
 * query. That query loads either every stored row or only those marked isCall, depending on
 * isCalltype.
 */
package com.caldemex.houseproperty.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseNewsAdapter;
import com.caldemex.houseproperty.framework.newhouse.NewHouseBean;
import com.caldemex.houseproperty.ui.activity.HouseNewDetailActivity;
import com.caldemex.houseproperty.ui.sqlite.service.NewHouseService;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;

import java.util.List;

/**
 * 离线
 * 
 * 
 */
public class HouseNewsHouseLlFragment extends MyBaseFragment {
	private View mRootView;
	private LikeNeteasePull2RefreshListView mListView;
	/**
	 * Set only when the query returns a list, so a null result lets the next notifyData try again.
	 */
	private boolean isFirstRefresh;
	private HouseNewsAdapter mAdapter;
	/**
	 * Supplied from outside through setmSerVices; init does not create it.
	 */
	private NewHouseService mSerVices;

	public void setmSerVices(NewHouseService mSerVices) {
		this.mSerVices = mSerVices;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// init uses the view inflated in onCreateView.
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
		mAdapter = new HouseNewsAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						NewHouseBean item = mAdapter.getItem(position);
						Intent in = new Intent();
						Bundle bu = new Bundle();
						// Only the id is passed; unlike the favourites list, no status goes to the
						// detail screen.
						bu.putString("id", item.getID());
						in.putExtras(bu);
						in.setClass(getActivity(), HouseNewDetailActivity.class);
						startThisActivity(in);
					}
				});
	}

	@Override
	public void notifyData() {
		if (!isFirstRefresh) {
			initNotifyData();
		}
	}

	private void initNotifyData() {
		// Posted 200 ms later on the thread that called notifyData; the query then runs there
		// while the dialog shows.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showDialog();
				List<NewHouseBean> temp = null;
				// isCalltype 0 loads all rows; any other value keeps only rows whose isCall is
				// true.
				if (isCalltype == 0) {
					temp = mSerVices.queryAll();
				} else {
					temp = mSerVices.query("isCall", true);
				}
				if (temp != null) {
					// Rows are appended and never cleared, which is why isFirstRefresh blocks
					// repeat loads.
					mAdapter.addData(temp);
					isFirstRefresh = true;
				}
				dissmisDialog();
			}
		}, 200);
	}
}
