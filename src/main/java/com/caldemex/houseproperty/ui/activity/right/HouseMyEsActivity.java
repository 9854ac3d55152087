/*
 * Lists the user's own second-hand sale listings, twenty per page, with pull-to-refresh and
 * load-more. Every request goes through sendCmdGetData with the current pageindex. invokeSeccess
 * appends the rows or, for a refresh, replaces them, and decides whether more pages can load.
 * onRefresh and onLoadMore set pageindex and isRefresh before requesting, and invokeError steps
 * back a failed load-more. The shared AppConfig.isAddData flag makes onResume reload from page 1.
 */
package com.caldemex.houseproperty.ui.activity.right;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseMyEsAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.user.MyEsfBean;
import com.caldemex.houseproperty.framework.user.MyEsfData;
import com.caldemex.houseproperty.ui.activity.HouseEsDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseEsIssuseActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.List;

/**
 * @描述：我的二手房
 */
public class HouseMyEsActivity extends MyBaseActivity implements
		LikeNeteasePull2RefreshListView.OnRefreshListener,
		LikeNeteasePull2RefreshListView.OnLoadMoreListener {

	private LikeNeteasePull2RefreshListView mListView;
	private HouseMyEsAdapter mAdapter;
	/**
	 * Page number sent with each request, starting at 1.
	 */
	private int pageindex = 1;
	/**
	 * True while the pending response should replace the list instead of extending it.
	 */
	private boolean isRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.right_my_es_layout);
		super.onCreate(savedInstanceState);
		sendCmdGetData();
		// Cleared after the first request so the onResume that follows onCreate does not load page
		// 1 a second time.
		AppConfig.isAddData = false;
	}

	@Override
	protected void init() {
		mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);
		findViewById(R.id.main_title_information).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.title_content)).setText("我的二手房");
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		initObject();
		super.init();
	}

	private void initObject() {
		mAdapter = new HouseMyEsAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyEsfBean item = mAdapter.getItem(position);
				Intent in = new Intent();
				Bundle bu = new Bundle();
				// The detail screen receives only the listing's ID, under the key "id".
				bu.putString("id", item.getID());
				in.putExtras(bu);
				in.setClass(HouseMyEsActivity.this,
						HouseEsDetailActivity.class);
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
			// This screen always opens the publish screen with num 1.
			in.putExtra("num", 1);
			in.setClass(HouseMyEsActivity.this, HouseEsIssuseActivity.class);
			startThisActivity(in);
			break;
		default:
			break;
		}
		super.click(v);
	}

	/**
	 * @描述：请求数据方法
	 */
	private void sendCmdGetData() {
		showDialog();
		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		Class<MyEsfData> c = MyEsfData.class;
		// Example: page 3 builds HttpUrl.mEsHouse + "?UserID=" + the stored user id +
		// "&mode=Sell&pagesize=20&pageindex=3".
		String data = HttpUrl.mEsHouse
				+ "?UserID="
				+ SharedPreferencesUtil.getInstance().getUserId()
				+ "&mode=Sell" + "&pagesize=20&pageindex=" + pageindex;
		art.getRequest(c, data, "my_es");
		art.setAppCallInvoke(this);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// Ends both the refresh and the load-more indicators first, whatever the response holds.
		stopRefresh();
		super.invokeSeccess(data, strings);
		if (data != null) {
			MyEsfData mesf = (MyEsfData) data;
			if (mesf != null) {
				List<MyEsfBean> temp = mesf.getData();
				if (temp != null) {
					// An empty page shows a toast and turns load-more off. A refresh result also
					// clears the rows.
					if (temp.size() == 0) {
						if (isRefresh) {
							mAdapter.clearAll();
						}
						mListView.setCanLoadMore(false);
						mListView.setAutoLoadMore(false);
						DebugUntil.createInstance().toastStr("无可用数据");
					} else {
						if (isRefresh) {
							mAdapter.clearAll();
						}
						// isRefresh is reset here, only when rows arrive.
						isRefresh = false;
						// A full page of 20 means more may follow, so load-more stays on; a page
						// of 7 rows is the last, so it is turned off.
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

	private void stopRefresh() {
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
	}

	@Override
	public void invokeError(int code) {
		stopRefresh();
		// Example: load-more raised pageindex from 2 to 3 and the request failed, so it goes back
		// to 2 and the next load-more asks for page 3 again. A failed refresh stays on page 1.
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
		// When the flag is set, the list reloads once from page 1 and the flag is cleared.
		if (AppConfig.isAddData) {
			pageindex = 1;
			isRefresh = true;
			sendCmdGetData();
			AppConfig.isAddData = false;
		}
		super.onResume();
	}

}
