/*
 * Lists the posts the signed-in user has made, twenty per page, in a pull-to-refresh list, and
 * opens a post's detail screen on tap. Paging follows pageindex and isRefresh: onRefresh restarts
 * at page 1 and marks the next result as a replacement, and onLoadMore moves to the next page.
 * invokeSeccess clears the adapter only for a refresh, then appends, and invokeError undoes a
 * failed page advance. The only title action handled is the back button.
 */
package com.caldemex.houseproperty.ui.activity.right;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseMyTzAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.yzsq.HouseQyChildOneBean;
import com.caldemex.houseproperty.framework.yzsq.HouseQyChildOneData;
import com.caldemex.houseproperty.ui.activity.HouseYzDetailActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.List;

/**
 * 我的帖子
 * 
 * 
 */
public class HouseMyTzActivity extends MyBaseActivity implements
		LikeNeteasePull2RefreshListView.OnRefreshListener,
		LikeNeteasePull2RefreshListView.OnLoadMoreListener {

	private HouseMyTzAdapter mAdapter;
	private LikeNeteasePull2RefreshListView mListView;
	private int pageindex = 1;
	private boolean isRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.right_my_es_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		// The first page is requested as soon as init starts, before the list is bound.
		sendCmdGetData();
		mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);
		initObject();
		TextView tv = (TextView) findViewById(R.id.title_content);
		tv.setText("我的帖子");
		// Pull-to-refresh is switched on explicitly here.
		mListView.setCanRefresh(true);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		super.init();
	}

	private void initObject() {
		mAdapter = new HouseMyTzAdapter(this);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's post id is passed as the "id" extra to the detail screen.
				HouseQyChildOneBean item = mAdapter.getItem(position);
				Intent in = new Intent();
				Bundle bu = new Bundle();
				bu.putString("id", item.getID());
				in.putExtras(bu);
				in.setClass(parent.getContext(), HouseYzDetailActivity.class);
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

		default:
			break;
		}
		super.click(v);
	}

	private void sendCmdGetData() {
		showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		Class<HouseQyChildOneData> c = HouseQyChildOneData.class;
		// The query has the same paging shape as the other lists, with the key userID; no tag is
		// passed with this request.
		String params = HttpUrl.mBbsSub1 + "?userID="
				+ SharedPreferencesUtil.getInstance().getUserId()
				+ "&pagesize=20&pageindex=" + pageindex;
		at.getRequest(c, params);
		at.setAppCallInvoke(this);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		super.invokeSeccess(data, strings);
		if (data != null) {
			HouseQyChildOneData mesf = (HouseQyChildOneData) data;
			if (mesf != null) {
				List<HouseQyChildOneBean> temp = mesf.getData();
				if (temp != null) {
					// An empty page shows a toast and turns load-more off. A refresh result also
					// clears the items.
					if (temp.size() == 0) {
						if (isRefresh) {
							mAdapter.clearAll();
						}
						// isRefresh is not reset on this path, so after an empty refresh it stays
						// true until onLoadMore clears it.
						mListView.setCanLoadMore(false);
						mListView.setAutoLoadMore(false);
						DebugUntil.createInstance().toastStr("无可用数据");
					} else {
						if (isRefresh) {
							mAdapter.clearAll();
						}
						isRefresh = false;

						// Fewer than 20 rows marks the last page: 20 rows keep load-more on, while
						// 7 turn it off.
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
		// Only a failed load-more steps back: if page 2 fails, pageindex returns to 1 and the next
		// load-more retries page 2.
		if (!isRefresh && pageindex > 1) {
			pageindex--;
		}
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		super.invokeError(code);
	}

	@Override
	public void onLoadMore() {
		// Advances first; invokeError reverses this if the request fails.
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
