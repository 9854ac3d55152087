/*
 * Runs a paged house search for one of three listing kinds chosen by the "type" extra: 0 for new
 * houses, 1 for second-hand sales, anything else for rentals. init reads the search terms from the
 * intent and picks the title, adapter and row-click target for that kind, wires pull-to-refresh
 * and load-more, then asks for page 1. sendCmdGetData routes to sendCmdGetNews or
 * sendCmdGetDataEsf, and both hand their response to this activity's invokeSeccess or invokeError.
 * invokeSeccess appends rows and turns load-more on only for a full page of 20. pageindex and
 * isRefresh are shared by onRefresh, onLoadMore and the two callbacks, which keep them in step.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseEsfAdapter;
import com.caldemex.houseproperty.adapter.HouseNewsAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.newhouse.NewHouseBean;
import com.caldemex.houseproperty.framework.newhouse.NewHouseData;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 所有分类的resultActivity
 * 
 * 
 */
public class HouseSearchResultActivity extends MyBaseActivity implements
		LikeNeteasePull2RefreshListView.OnRefreshListener,
		LikeNeteasePull2RefreshListView.OnLoadMoreListener {

	private LikeNeteasePull2RefreshListView mListView;
	private HouseNewsAdapter mAdapter;

	// 二手房
	private HouseEsfAdapter mHouseEsfAdapter;
	/**
	 * Search filters from the intent; key, property and price are URL-encoded in init when
	 * non-empty, area is kept as received, and an empty value leaves that filter out of the URL.
	 */
	private String key = "";
	private String area = "";
	private String property = "";
	private String price = "";

	/**
	 * 0 selects new houses, 1 second-hand sales, any other value rentals; it decides the title,
	 * adapter, request, response class and detail screen.
	 */
	private int type;
	/**
	 * 1-based page number sent with each request: reset to 1 by onRefresh, raised by onLoadMore,
	 * lowered again by invokeError after a failed load-more.
	 */
	private int pageindex = 1;

	/**
	 * True after onRefresh and false after onLoadMore; invokeSeccess uses it to clear the adapter
	 * first, invokeError to decide whether to roll the page back.
	 */
	private boolean isRefresh;

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_result_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		key = getIntent().getExtras().getString("key");
		property = getIntent().getExtras().getString("property");
		price = getIntent().getExtras().getString("price");

		// UTF-8 URL encoding makes the values fit for a query string, e.g. a space becomes "+" and
		// each non-ASCII character becomes %XX escapes.
		try {
			if (!StringUtil.isEmptyString(key)) {
				key = URLEncoder.encode(key, "UTF-8");
			}
			if (!StringUtil.isEmptyString(property)) {
				property = URLEncoder.encode(property, "UTF-8");
			}
			if (!StringUtil.isEmptyString(price)) {
				price = URLEncoder.encode(price, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		area = getIntent().getExtras().getString("area");
		type = getIntent().getExtras().getInt("type");

		TextView txt = (TextView) findViewById(R.id.title_content);
		mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);

		if (type == 0) {
			txt.setText("新房搜索");
			mAdapter = new HouseNewsAdapter(this);
			mListView.setAdapter(mAdapter);
		} else if (type == 1) {
			txt.setText("二手房搜索");
			mHouseEsfAdapter = new HouseEsfAdapter(this);
			mListView.setAdapter(mHouseEsfAdapter);
		} else {
			txt.setText("租房搜索");
			mHouseEsfAdapter = new HouseEsfAdapter(this);
			// Rentals reuse the second-hand adapter with setType(1), so type 1 and type 2 read
			// rows as EsfHouseBean.
			mHouseEsfAdapter.setType(1);
			mListView.setAdapter(mHouseEsfAdapter);
		}

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked row's ID goes to the detail screen as the "id" extra; the adapter
				// read here matches the one chosen for this type in init.
				String stingId = "";
				if (type == 0) {
					NewHouseBean NewHouseBeanesf = mAdapter.getItem(position);
					stingId = NewHouseBeanesf.getID();

				} else {
					EsfHouseBean item = mHouseEsfAdapter.getItem(position);
					stingId = item.getID();
				}
				Intent in = new Intent();
				Bundle bu = new Bundle();
				bu.putString("id", stingId);
				in.putExtras(bu);
				if (type == 0) {
					in.setClass(view.getContext(), HouseNewDetailActivity.class);
				} else if (type == 1) {
					in.setClass(view.getContext(), HouseEsDetailActivity.class);
				} else {
					in.setClass(view.getContext(), HouseZfDetailActivity.class);
				}

				startThisActivity(in);
			}
		});

		// 刷新的监听
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);

		// Initial load of page 1 with the filters read above.
		sendCmdGetData();

	}

	// click(View v) 具体事件
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		default:
			break;
		}
		// The base click handling runs after the switch for every view, the back button included.
		super.click(v);
	}

	public void onResume() {
		super.onResume();
	};

	/**
	 * Sale/rent URL with filters but without paging, built on the first request and reused for
	 * later pages and refreshes.
	 */
	private String data = "";

	/**
	 * Shared entry for the first load, refresh and load-more: shows the progress dialog, then
	 * sends the request for the current type and pageindex.
	 */
	private void sendCmdGetData() {
		showDialog();
		if (type == 0) {
			sendCmdGetNews();
		} else {
			sendCmdGetDataEsf();
		}
	};

	/**
	 * Rebuilds the URL on each call, e.g. key "a b" and area "x" on page 1 give
	 * mNewHouse?key=a+b&area=x&pagesize=20&pageindex=1; the reply is parsed as NewHouseData under
	 * the tag "search".
	 */
	private void sendCmdGetNews() {
		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();

		String url = HttpUrl.mNewHouse;
		if (!StringUtil.isEmptyString(key)) {
			url = url + "?key=" + key;
		}

		if (!StringUtil.isEmptyString(area)) {
			url = url + "&area=" + area;
		}
		if (!StringUtil.isEmptyString(property)) {
			url = url + "&property=" + property;
		}

		if (!StringUtil.isEmptyString(price)) {
			url = url + "&price=" + price;
		}

		art.getRequest(NewHouseData.class, url + "&pagesize=20&pageindex="
				+ pageindex, "search");
		art.setAppCallInvoke(this);
	}

	/**
	 * Set after the first sale/rent request; from then on the cached data URL is reused and only
	 * the paging part changes.
	 */
	private boolean isAddData;

	private void sendCmdGetDataEsf() {

		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		String temp;
		if (isAddData) {
			temp = data + "&pagesize=20&pageindex=" + pageindex;
		} else {
			data = HttpUrl.mEsHouse + "?key=" + key;
			if (!StringUtil.isEmptyString(area)) {
				data = data + "&area=" + area;
			}
			if (!StringUtil.isEmptyString(property)) {
				data = data + "&property=" + property;
			}

			if (!StringUtil.isEmptyString(price)) {
				data = data + "&price=" + price;
			}
			// The mode parameter separates sales (type 1, Sell) from rentals (any other non-zero
			// type, Rent).
			if (type == 1) {
				data = data + "&mode=Sell";
			} else {
				data = data + "&mode=Rent";
			}
			// Example: key "abc", type 2, page 1 gives
			// mEsHouse?key=abc&mode=Rent&pagesize=20&pageindex=1.
			temp = data + "&pagesize=20&pageindex=" + pageindex;
			isAddData = true;
		}
		art.getRequest(EsfHouseData.class, temp, "search");
		art.setAppCallInvoke(this);
	}

	public void invokeSeccess(IRespone data, String... strings) {
		super.invokeSeccess(data, strings);
		// Both list indicators are stopped before the data is checked, so a null response still
		// ends the spinner.
		stopLoad();
		if (data != null) {
			if (type == 0) {
				NewHouseData nData = (NewHouseData) data;
				// An empty page shows a toast and turns load-more off. The adapter keeps its rows,
				// even on refresh.
				if (nData.getData().size() == 0) {
					mListView.setCanLoadMore(false);
					mListView.setAutoLoadMore(false);
					DebugUntil.createInstance().toastStr("无可用数据");
				} else {
					if (isRefresh) {
						mAdapter.clearAll();
					}
					// 20 matches the pagesize in the request: a full page may have more behind it,
					// e.g. 13 rows are added and load-more is turned off.
					if (nData.getData().size() >= 20) {
						mListView.setCanLoadMore(true);
						mListView.setAutoLoadMore(true);
					} else {
						mListView.setCanLoadMore(false);
						mListView.setAutoLoadMore(false);
					}
					mAdapter.addData(nData.getData());
				}
			} else {
				EsfHouseData temp = (EsfHouseData) data;
				if (temp.getData().size() == 0) {
					mListView.setCanLoadMore(false);
					mListView.setAutoLoadMore(false);
					DebugUntil.createInstance().toastStr("无可用数据");
				} else {
					if (isRefresh) {
						mHouseEsfAdapter.clearAll();
					}
					if (temp.getData().size() >= 20) {
						mListView.setCanLoadMore(true);
						mListView.setAutoLoadMore(true);
					} else {
						mListView.setCanLoadMore(false);
						mListView.setAutoLoadMore(false);
					}
					mHouseEsfAdapter.addData(temp.getData());

				}
			}

		}
	}

	public void invokeError(int code) {
		super.invokeError(code);
		stopLoad();
		// After a failed load-more from page 2 to 3, pageindex returns to 2 so the next load-more
		// asks for page 3 again; a failed refresh leaves it at 1.
		if (!isRefresh && pageindex > 1) {
			pageindex--;
		}
	}

	/**
	 * Ends whichever indicator is active, pull-refresh or load-more.
	 */
	private void stopLoad() {
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// The page index moves forward before the request is sent; invokeError moves it back if
		// the request fails.
		pageindex++;
		sendCmdGetData();
	}

	@Override
	public void onRefresh() {
		// Starts again from page 1; invokeSeccess clears the old rows only once the new page
		// arrives with data.
		isRefresh = true;
		pageindex = 1;
		sendCmdGetData();
	}

}
