/*
 * Shows the signed-in user's lottery history (LotteryHisBeanList) in a pull-to-refresh list, 20
 * rows per page. All setup happens in init, which sets the layout, wires the list with load-more
 * turned off and sends the first request. onRefresh and onLoadMore set pageindex and isRefresh
 * before each request. invokeSeccess then replaces or appends rows and turns load-more on only
 * after a full page, while invokeError rolls back a failed load-more.
 */
package com.caldemex.houseproperty.ui.activity.right;

import android.view.View;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseLotterHisAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.lottery.LotteryHisBean;
import com.caldemex.houseproperty.framework.lottery.LotteryHisBeanList;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.List;

public class HouseMyLotteryActivity extends MyBaseActivity implements LikeNeteasePull2RefreshListView.OnRefreshListener,
LikeNeteasePull2RefreshListView.OnLoadMoreListener {

	private LikeNeteasePull2RefreshListView mListView;

	private int pageindex = 1;
	private boolean isRefresh;
	private HouseLotterHisAdapter mAdapter;

	@Override
	protected void init() {
		// The layout is set inside init before super.init, and the views are looked up only after
		// both calls.
		setContentView(R.layout.right_my_es_layout);
		super.init();
		mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);
		((TextView) findViewById(R.id.title_content)).setText("我的抽奖记录");
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		// Load-more starts off and is switched on only by invokeSeccess after a page with 20 or
		// more rows.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setAutoLoadMore(false);

		mAdapter = new HouseLotterHisAdapter(this);
		mListView.setAdapter(mAdapter);

		// The first request uses page 1 with isRefresh false, so its rows are appended to the
		// empty adapter.
		sendCmdGetData();
	}

	private void sendCmdGetData() {
		showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// The user ID is appended directly after HttpUrl.mHisLottery with no parameter name added
		// here, and no tag string is passed to getRequest.
		at.getRequest(LotteryHisBeanList.class, HttpUrl.mHisLottery
				+ SharedPreferencesUtil.getInstance().getUserId()
				+ "&pagesize=20&pageindex=" + pageindex);
		at.setAppCallInvoke(this);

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

	@Override
	@SuppressWarnings("unchecked")
	public void invokeSeccess(IRespone data, String... strings) {
		// Ends both the refresh and the load-more spinner before the result is handled.
		stopRefresh();
		super.invokeSeccess(data, strings);
		if (data != null) {
			LotteryHisBeanList mesf = (LotteryHisBeanList) data;
			if (mesf != null) {
				List<LotteryHisBean> temp = mesf.getData();
				if (temp != null) {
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
						// Fewer than 20 rows marks the last page, e.g. 7 rows disable load-more,
						// while exactly 20 enable it and auto-load.
						if (temp.size() < 20) {// 取消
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

	/**
	 * Called only from invokeSeccess; invokeError makes the same two calls inline.
	 */
	private void stopRefresh() {
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
	}

	@Override
	public void invokeError(int code) {
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		// A failed load-more undoes onLoadMore's increment, e.g. page 2 goes back to 1, so the
		// next pull retries page 2.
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

}
