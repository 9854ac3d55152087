/*
 * Lists the entries for one area sent in the "id" extra, 20 per page, with pull-to-refresh and
 * load-more, and shows a banner above them. init fires two requests: the list from mBbsArea,
 * tagged "yz_chlid", and the banner from mGg, tagged "gg". Both replies reach invokeSeccess:
 * banner data builds the pager and returns early, and list data is appended, cleared first on
 * refresh. Tapping a row opens HouseYzChildOneActivity with the row's id, its name as "title" and
 * this area's name. Paging follows the same pageindex and isRefresh rules as the other list
 * screens.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseYzAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.yzsq.HouseQyBean;
import com.caldemex.houseproperty.framework.yzsq.HouseQyData;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;

/**
 * 业主社区-查询
 * 
 * 
 */
public class HouseYzChildActivity extends MyBaseActivity implements
		LikeNeteasePull2RefreshListView.OnRefreshListener,
		LikeNeteasePull2RefreshListView.OnLoadMoreListener {

	private LikeNeteasePull2RefreshListView mListView;
	private HouseYzAdapter mAdapter;

	private boolean isRefresh;

	/**
	 * Area ID from the intent, sent as the id query parameter of each list request.
	 */
	private String id;

	/**
	 * Area name from the intent, used in the title and passed on to the row's detail screen.
	 */
	private String areaName;

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_yz_child_one_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		// One dialog is shown for both the list and banner requests started below.
		showDialog();
		id = getIntent().getExtras().getString("id");
		areaName = getIntent().getExtras().getString("name");

		mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);

		TextView tittle = (TextView) findViewById(R.id.title_content);
		tittle.setText(areaName + "业主社区");
		mAdapter = new HouseYzAdapter(this);
		mListView.setAdapter(mAdapter);

		initObject();
		sendCmdGetData();
		sendCmdGetWel();

		super.init();
	}

	/**
	 * Fixed banner request (key=bbs_banner) tagged "gg", which invokeSeccess uses to route its
	 * reply.
	 */
	private void sendCmdGetWel() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(
				HouseGgData.class, HttpUrl.mGg + "?key=bbs_banner",
				"gg");
		at.setAppCallInvoke(this);
	}

	private void initObject() {
		// Load-more starts off and is turned on only after a full page of 20 arrives.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's ID and name and this area's name are passed on.
				HouseQyBean item = mAdapter.getItem(position);
				Intent in = new Intent();
				Bundle bu = new Bundle();
				bu.putString("id", item.getID());
				bu.putString("title", item.getName());
				bu.putString("name", areaName);
				in.putExtras(bu);
				in.setClass(HouseYzChildActivity.this,
						HouseYzChildOneActivity.class);
				startThisActivity(in);
			}
		});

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
		super.click(v);
	}

	private void sendCmdGetData() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// Example: id "12" on page 2 gives mBbsArea?id=12&pagesize=20&pageindex=2.
		at.getRequest(
				HouseQyData.class, HttpUrl.mBbsArea + "?id=" + id
						+ "&pagesize=20&pageindex=" + pageindex, "yz_chlid");
		at.setAppCallInvoke(this);
	}

	/**
	 * 1-based page number: reset by onRefresh, raised by onLoadMore, rolled back by invokeError
	 * after a failed load-more.
	 */
	private int pageindex = 1;

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// Both indicators stop for either kind of reply.
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		if (data != null) {
			// A banner reply builds the pager only when it has items, then returns before the list
			// code and the base invokeSeccess call.
			if (type.equals("gg")) {
				HouseGgData mGg = (HouseGgData) data;
				if (mGg.getData() != null && mGg.getData().size() > 0) {
					initViewPagerCircle();
					setViewPagerData(mGg.getData());
				}
				return;
			}
			HouseQyData hq = (HouseQyData) data;
			// On refresh the old rows are removed just before the new page is added; isRefresh is
			// then cleared, so a later failure counts as a load-more.
			if (isRefresh) {
				mAdapter.clearAll();
			}
			// Fewer than 20 rows, e.g. 7, means the last page, so load-more is switched off.
			if (hq.getData().size() < 20) {
				mListView.setCanLoadMore(false);
				mListView.setAutoLoadMore(false);
			} else {
				mListView.setCanLoadMore(true);
				mListView.setAutoLoadMore(true);
			}
			isRefresh = false;
			mAdapter.addData(hq.getData());
		}
		// The base handler gets the data without the tag strings.
		super.invokeSeccess(data);
	}

	public void invokeError(int code) {
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		// A failed load-more returns to the previous page number, e.g. 3 back to 2; a failed
		// refresh stays at 1.
		if (!isRefresh && pageindex > 1) {
			pageindex--;
		}
		super.invokeError(code);
	}

	@Override
	public void onLoadMore() {
		// The page number moves forward before the request; invokeError moves it back if the
		// request fails.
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
