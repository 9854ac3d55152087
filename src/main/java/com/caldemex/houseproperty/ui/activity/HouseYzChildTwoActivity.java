/*
 * Lists area names in a pull-to-refresh list, using a cached copy on disk before the network.
 * initSendCmdGetData reads city.dat from the cache directory and requests HttpUrl.mArea only when
 * nothing is read. invokeSeccess then appends the downloaded list to the adapter. Tapping an item
 * does nothing.
 */
package com.caldemex.houseproperty.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseYzMainAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.city.CityNameBean;
import com.caldemex.houseproperty.framework.city.CityNameData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.SerializeUtil;

import java.util.List;

/**
 * 业主社区
 */
public class HouseYzChildTwoActivity extends MyBaseActivity {
	private LikeNeteasePull2RefreshListView mListView;
	private HouseYzMainAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Reuses the topic-list layout to get its news_listview_id list.
		setContentView(R.layout.house_yz_child_one_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);
		mAdapter = new HouseYzMainAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		super.init();

	}

	@Override
	public void click(View v) {

		super.click(v);
	}

	/**
	 * 从本地缓存获取
	 */
	@Override
	protected void initSendCmdGetData() {
		showDialog();
		SerializeUtil<List<CityNameBean>> su = new SerializeUtil<List<CityNameBean>>();
		List<CityNameBean> quCityNames = su.readyDataToFile(getCacheDir()
				+ "/city.dat");
		// A null read means no cached list, so the areas are fetched and the base initial load
		// also runs; a cached list is shown straight away with no request.
		if (quCityNames == null) {
			sendCmdGetData();
			super.initSendCmdGetData();
		} else {
			mAdapter.addData(quCityNames);
		}
	}

	/**
	 * 网络请求
	 */
	private void sendCmdGetData() {
		AppStringRequestTool<IRespone> ar = new AppStringRequestTool<IRespone>();
		ar.getRequest(CityNameData.class, HttpUrl.mArea);
		ar.setAppCallInvoke(this);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		if (data != null) {
			CityNameData city = (CityNameData) data;
			// Downloaded areas are appended to whatever the adapter already holds.
			mAdapter.addData(city.getData());
		}
		super.invokeSeccess(data, strings);
	}

	@Override
	public void invokeError(int code) {
		super.invokeError(code);
	}
}
