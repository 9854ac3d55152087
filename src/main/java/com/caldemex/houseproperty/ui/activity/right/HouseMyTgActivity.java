/*
 * Lists the signed-in user's submissions twenty per page in a pull-to-refresh list. sendCmdGetData
 * requests the page held in pageindex: onRefresh resets it to 1 and marks the result as a refresh,
 * and onLoadMore advances it. invokeSeccess clears the adapter only for a refresh, then appends.
 * invokeError undoes a failed load-more advance, and onResume repeats the refresh when
 * AppConfig.isAddData is set. Employee accounts also get a title button that opens the publishing
 * screen.
 */
package com.caldemex.houseproperty.ui.activity.right;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseMyTgAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.tg.HouseTgBean;
import com.caldemex.houseproperty.framework.tg.HouseTgData;
import com.caldemex.houseproperty.ui.activity.HouseQyFbActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.List;

/**
 * 我的投稿列表
 * 
 * 
 */
public class HouseMyTgActivity extends MyBaseActivity implements
		LikeNeteasePull2RefreshListView.OnRefreshListener,
		LikeNeteasePull2RefreshListView.OnLoadMoreListener {

	private HouseMyTgAdapter mAdapter;
	private LikeNeteasePull2RefreshListView mListView;
	/**
	 * Page to request next; starts at 1.
	 */
	private int pageindex = 1;
	/**
	 * True while the pending response should replace the list rather than extend it.
	 */
	private boolean isRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.right_my_es_layout);
		super.onCreate(savedInstanceState);
		// The first page is requested here. isAddData is then cleared so the first onResume does
		// not request it again.
		sendCmdGetData();
		showDialog();
		AppConfig.isAddData = false;
	}

	@Override
	protected void init() {
		mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);
		TextView tv = (TextView) findViewById(R.id.title_content);
		tv.setText("我的投稿");

		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);

		initObject();
		// Only the user type "Employee" sees the publish button, and the comparison is
		// case-sensitive.
		if (SharedPreferencesUtil.getInstance().getUserType()
				.equals("Employee")) {
			findViewById(R.id.main_title_information).setVisibility(
					View.VISIBLE);
		}
		super.init();
	}

	private void initObject() {
		mAdapter = new HouseMyTgAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		case R.id.main_title_information:
			Intent in = new Intent();
			Bundle bu = new Bundle();
			// Opens the publish screen in its News mode.
			bu.putString("type", "News");
			in.putExtras(bu);
			in.setClass(HouseMyTgActivity.this, HouseQyFbActivity.class);
			startThisActivity(in);
			break;
		default:
			break;
		}
		super.click(v);
	}

	private void sendCmdGetData() {
		showDialog();
		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();

		Class<HouseTgData> c = HouseTgData.class;
		// The query carries the user id, a fixed page size of 20 and the current page index; the
		// "my_tg" tag goes with the request.
		String data = HttpUrl.mZxItem + "?UserID="
				+ SharedPreferencesUtil.getInstance().getUserId()
				+ "&pagesize=20&pageindex=" + pageindex;
		art.getRequest(c, data, "my_tg");
		art.setAppCallInvoke(this);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		super.invokeSeccess(data, strings);
		// Both indicators are ended, whichever gesture started the request.
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		if (data != null) {
			HouseTgData mesf = (HouseTgData) data;
			if (mesf != null) {
				List<HouseTgBean> temp = mesf.getData();
				if (temp != null) {
					// An empty page shows a toast. On a refresh the list is cleared and
					// isRefresh is reset; the load-more state is left as it was.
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

						// A page shorter than the page size means there is no more data: 20 items
						// keep load-more on, while 13 turn it off.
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
		// A failed load-more rolls pageindex back, so after page 3 fails the next load-more asks
		// for page 3 again. A failed refresh leaves the index at 1.
		if (!isRefresh && pageindex > 1) {
			pageindex--;
		}
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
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
		// When a post or edit has set the flag, reload from page 1 once and clear it.
		if (AppConfig.isAddData) {
			pageindex = 1;
			isRefresh = true;
			sendCmdGetData();
			AppConfig.isAddData = false;
		}
		super.onResume();
	}
}
