/*
 * Lists the signed-in user's rental listings in a pull-to-refresh list, twenty per page, opens a
 * listing's detail when it is tapped, and offers a title-bar button to publish a new rental.
 * Paging runs through pageindex and isRefresh, which refresh, load-more and the response and error
 * callbacks update. The shared AppConfig.isAddData flag is cleared on creation; when onResume
 * finds it set, it reloads from page 1 and clears the flag again.
 */
package com.caldemex.houseproperty.ui.activity.right;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseMyCzAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.user.MyEsfBean;
import com.caldemex.houseproperty.framework.user.MyEsfData;
import com.caldemex.houseproperty.ui.activity.HouseCzIssuseActivity;
import com.caldemex.houseproperty.ui.activity.HouseZfDetailActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.List;

public class HouseMyCzActivity extends MyBaseActivity implements
		LikeNeteasePull2RefreshListView.OnRefreshListener,
		LikeNeteasePull2RefreshListView.OnLoadMoreListener {
	private LikeNeteasePull2RefreshListView mListView;
	private HouseMyCzAdapter mAdapter;
	private int pageindex = 1;
	private boolean isRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.right_my_es_layout);
		super.onCreate(savedInstanceState);
		showDialog();
		// Cleared here so that onResume reloads only when the flag has been set again after this
		// screen was created.
		AppConfig.isAddData = false;
	}

	protected void init() {
		sendCmdGetData();
		mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);
		((TextView) findViewById(R.id.title_content)).setText("我的出租房");
		findViewById(R.id.main_title_information).setVisibility(View.VISIBLE);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		initObject();
		super.init();
	}

	private void initObject() {
		mAdapter = new HouseMyCzAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped listing's id is passed as "id" to the rental detail screen.
				MyEsfBean item = mAdapter.getItem(position);
					Intent in = new Intent();
					Bundle bu = new Bundle();
					bu.putString("id", item.getID());
					in.putExtras(bu);
					in.setClass(HouseMyCzActivity.this,
							HouseZfDetailActivity.class);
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
		// The extra title-bar button opens the rental publish screen with "num" set to 1.
		case R.id.main_title_information:
			Intent in = new Intent();
			in.putExtra("num", 1);
			in.setClass(this, HouseCzIssuseActivity.class);
			startActivity(in);
			break;
		default:
			break;
		}
		super.click(v);
	}


	// 取数据
	private void sendCmdGetData() {
		showDialog();
		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		// The query uses the stored user id, mode=Rent, the current page and a page size of 20;
		// the "my_es" tag marks the response.
		art.getRequest(MyEsfData.class, HttpUrl.mEsHouse
				+ "?UserID="
				+ SharedPreferencesUtil.getInstance().getUserId()
				+ "&mode=Rent"
				+"&pageindex="+pageindex
				+"&pagesize=20"
				, "my_es");
		art.setAppCallInvoke(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		super.invokeSeccess(data, strings);
		if (data != null) {
			MyEsfData mesf = (MyEsfData) data;
			if (mesf != null) {// 取第一层数据
				List<MyEsfBean> temp = mesf.getData();
				if (temp != null) {
					if (temp.size() == 0) {
						// Unlike a load-more, a refresh that returns no rows empties the list; in
						// either case the load-more settings are left as they were.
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
						// Fewer than 20 rows marks the last page and stops load-more; exactly 20
						// rows leaves it on.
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
		// A failed load-more rolls the page back, for example from 4 to 3, so the next attempt
		// retries page 4; refreshes and page 1 are left as they are.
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
		// When the flag is set, the list reloads from page 1 with isRefresh true so the response
		// replaces the old rows, and the flag is cleared so the reload happens only once.
		if (AppConfig.isAddData) {
			pageindex = 1;
			isRefresh = true;
			sendCmdGetData();
			AppConfig.isAddData = false;
		}
		super.onResume();
	}
}
