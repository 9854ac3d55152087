/*
 * Shows the signed-in user's own HouseQzBean entries in a pull-to-refresh list, 20 rows per page,
 * loaded from HttpUrl.mQzList with the stored user ID. onRefresh, onLoadMore and onResume set
 * pageindex and isRefresh before calling sendCmdGetData. invokeSeccess or invokeError then reads
 * those two fields to end the list's spinners and to replace rows, append them or roll back the
 * page number. Tapping a row opens HouseQzDetailActivity with that row's ID, and the title-bar
 * information button opens HouseQzIssuseActivity.
 */
package com.caldemex.houseproperty.ui.activity.right;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseMyJlAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.qzzp.HouseQzBean;
import com.caldemex.houseproperty.framework.qzzp.HouseQzData;
import com.caldemex.houseproperty.ui.activity.HouseQzDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseQzIssuseActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.List;

public class HouseMyJlActivity extends MyBaseActivity implements
		LikeNeteasePull2RefreshListView.OnRefreshListener,
		LikeNeteasePull2RefreshListView.OnLoadMoreListener {

	private LikeNeteasePull2RefreshListView mListView;

	/**
	 * One-based page number sent to the server; onRefresh resets it to 1, onLoadMore adds one and
	 * invokeError steps back a failed load-more.
	 */
	private int pageindex = 1;
	/**
	 * True while a refresh request is pending, so the next non-empty or empty result clears the
	 * old rows first; every successful response sets it back to false.
	 */
	private boolean isRefresh;
	private HouseMyJlAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.right_my_es_layout);
		super.onCreate(savedInstanceState);
		// The first request goes out with pageindex 1 and isRefresh false, so its rows are
		// appended to the still empty adapter.
		sendCmdGetData();
		showDialog();
	}

	@Override
	protected void init() {
		mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);
		((TextView) findViewById(R.id.title_content)).setText("我的简历");
		findViewById(R.id.main_title_information).setVisibility(View.VISIBLE);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		initObject();
		super.init();
	}

	private void initObject() {
		mAdapter = new HouseMyJlAdapter(this);
		mAdapter.setType(0);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HouseQzBean item = mAdapter.getItem(position);
				Intent in = new Intent();
				Bundle bu = new Bundle();
				bu.putString("id", item.getID());
				in.putExtras(bu);
				in.setClass(HouseMyJlActivity.this, HouseQzDetailActivity.class);
				startThisActivity(in);
			}

		});
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		case R.id.main_title_information:
			Intent in = new Intent();
			// HouseQzIssuseActivity receives "num" = 0 as an int extra.
			in.putExtra("num", 0);
			in.setClass(HouseMyJlActivity.this, HouseQzIssuseActivity.class);
			startThisActivity(in);
			break;
		default:
			break;
		}
		super.click(v);
	}

	private void sendCmdGetData() {
		showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// The query carries the stored user ID, a fixed page size of 20 and the current page, e.g.
		// pageindex 3 gives "...&pagesize=20&pageindex=3"; "my_jl" is passed along as an extra
		// string argument.
		at.getRequest(HouseQzData.class, HttpUrl.mQzList + "?userID="
				+ SharedPreferencesUtil.getInstance().getUserId()
				+ "&pagesize=20&pageindex="+pageindex, "my_jl");
		at.setAppCallInvoke(this);

	}

	@Override
	@SuppressWarnings("unchecked")
	public void invokeSeccess(IRespone data, String... strings) {
		// Both completion calls run on every response, so the spinner stops whichever gesture
		// started the request.
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		super.invokeSeccess(data, strings);
		if (data != null) {
			HouseQzData mesf = (HouseQzData) data;
			if (mesf != null) {
				List<HouseQzBean> temp = mesf.getData();
				if (temp != null) {
					// An empty page shows a toast. A refresh result also clears the rows; the
					// load-more flags stay as they were.
					if (temp.size() == 0) {
						if (isRefresh) {
							mAdapter.clearAll();
						}
						isRefresh = false;
						DebugUntil.createInstance().toastStr("无可用数据");
					} else {
						if (isRefresh) {
							mAdapter.clearAll();
						}
						isRefresh = false;
						// A page shorter than 20 rows is taken as the last one: 12 rows turn
						// load-more off, while a full 20 turns it and auto-load back on.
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

	@Override
	public void invokeError(int code) {
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		// onLoadMore already advanced pageindex, so a failed load-more of page 3 sets it back to 2
		// and the next pull asks for page 3 again; a failed refresh keeps page 1.
		if (!isRefresh && pageindex > 1) {
			pageindex--;
		}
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

	@Override
	protected void onResume() {
		// AppConfig.isAddData is a static flag shared with other screens; when it is set the list
		// reloads from page 1, and clearing it stops later resumes from reloading again.
		if (AppConfig.isAddData) {
			pageindex = 1;
			isRefresh = true;
			sendCmdGetData();
			AppConfig.isAddData = false;
		}
		super.onResume();
	}

}
