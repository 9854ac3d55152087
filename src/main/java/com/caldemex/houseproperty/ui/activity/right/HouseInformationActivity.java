/*
 * Shows the signed-in user's messages in a pull-to-refresh list, fetched twenty per page. onCreate
 * shows a loading dialog and requests the first page. The result arrives in invokeSeccess, which
 * appends the rows or, after a pull-to-refresh, replaces them. pageindex and isRefresh are shared
 * by the refresh and load-more callbacks and the response handlers; they decide which page to
 * request and whether the old rows are cleared.
 */
package com.caldemex.houseproperty.ui.activity.right;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseInformationAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.information.MyInformationBean;
import com.caldemex.houseproperty.framework.information.MyInformationData;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.List;

public class HouseInformationActivity extends MyBaseActivity implements
		LikeNeteasePull2RefreshListView.OnRefreshListener,
		LikeNeteasePull2RefreshListView.OnLoadMoreListener {
	private LikeNeteasePull2RefreshListView mListView;
	private HouseInformationAdapter mAdapter;
	/**
	 * One-based page number sent to the server; load-more increments it, refresh resets it, and a
	 * failed load-more rolls it back.
	 */
	private int pageindex = 1;
	/**
	 * Set by onRefresh so that the next non-empty page replaces the list instead of being appended
	 * to it.
	 */
	private boolean isRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.right_information_layout);
		super.onCreate(savedInstanceState);
		showDialog();
		sendCmdGetData();
	}

	protected void init() {
		mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);
		((TextView) findViewById(R.id.title_content)).setText("我的消息");
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		initObject();
		super.init();
	}

	private void initObject() {
		mAdapter = new HouseInformationAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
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

	// 取数据
	private void sendCmdGetData() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// The request carries the stored user id, a fixed page size of 20 and the current page;
		// the "my_xx" tag is passed through to the callbacks.
		at.getRequest(MyInformationData.class, HttpUrl.mMyXX
				+ "?userID="
				+ SharedPreferencesUtil.getInstance().getUserId()
				+ "&pagesize=" + 20 + "&pageindex=" + pageindex, "my_xx");
		at.setAppCallInvoke(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// Both spinners are stopped first, whichever gesture started the request.
		stopRefresh();
		super.invokeSeccess(data, strings);
		if (data != null) {
			MyInformationData mf = (MyInformationData) data;
			if (mf != null) {// 取第一层数据
				List<MyInformationBean> temp = mf.getData();
				if (temp != null) {
					// An empty page shows a toast and turns load-more off; the existing rows and
					// isRefresh are left unchanged.
					if (temp.size() == 0) {
						mListView.setCanLoadMore(false);
						mListView.setAutoLoadMore(false);
						DebugUntil.createInstance().toastStr("无可用数据");
					} else {
						if (isRefresh) {
							mAdapter.clearAll();
						}
						isRefresh = false;
						// A page with fewer than 20 rows is taken as the last one and turns
						// load-more off, while a full page keeps it on, so a total that is an
						// exact multiple of 20 needs one more empty request before load-more
						// stops.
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

	// 停止刷新
	private void stopRefresh() {
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
	}

	@Override
	public void invokeError(int code) {
		stopRefresh();
		// A failed load-more steps the page back so the next attempt requests it again: a failure
		// on page 3 leaves pageindex at 2, and the next load-more asks for 3.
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
