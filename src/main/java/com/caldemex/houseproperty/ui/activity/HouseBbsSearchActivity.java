/*
 * Searches the posts of one owner community forum and lists them 20 per page with load-more. The
 * forum id and an optional starting keyword come from the "id" and "key" extras, and a non-empty
 * keyword is searched at once. The search button and onRefresh restart at page 1 and clear the
 * list, while onLoadMore asks for the next page and appends it. invokeSeccess decides from the
 * page size whether more pages may follow. Tapping a row opens HouseYzDetailActivity with the
 * post's ID.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseYzChildOneAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.yzsq.HouseQyChildOneBean;
import com.caldemex.houseproperty.framework.yzsq.HouseQyChildOneData;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 业主社区搜索列表
 */
public class HouseBbsSearchActivity extends MyBaseActivity implements
		LikeNeteasePull2RefreshListView.OnRefreshListener,
		LikeNeteasePull2RefreshListView.OnLoadMoreListener {
	private LikeNeteasePull2RefreshListView mListView;
	private EditText mSearchEditText;
	private String id;
	/**
	 * True when the next result should replace the list rather than be appended to it.
	 */
	private boolean isRefresh;
	private String defaultKey = "";
	private HouseYzChildOneAdapter mAdapter;
	/**
	 * One-based page number, sent as pageindex.
	 */
	private int pageindex=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_zx_search_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		id = getIntent().getStringExtra("id");
		defaultKey = getIntent().getStringExtra("key");
		((TextView) findViewById(R.id.title_content)).setText("业主社区搜索");
		mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);
		mSearchEditText = (EditText) findViewById(R.id.main_top_search_id);
		mSearchEditText.setText(defaultKey);
		mListView.setOnLoadListener(this);
		// Pull-to-refresh is turned off, so new searches start from the search button.
		mListView.setCanRefresh(false);
		mAdapter = new HouseYzChildOneAdapter(this);
		mListView.setAdapter(mAdapter);
		super.init();
		mListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						HouseQyChildOneBean item = mAdapter.getItem(position);
						Intent in = new Intent();
						Bundle bu = new Bundle();
						bu.putString("id", item.getID());
						in.putExtras(bu);
						in.setClass(view.getContext(),
								HouseYzDetailActivity.class);
						startThisActivity(in);
					}
				});
		// The first automatic search leaves isRefresh false, so its results are appended to the
		// still-empty list.
		if (!StringUtil.isEmptyString(defaultKey)) {
			sendCmdSearch(defaultKey);
		}
	}

	private void sendCmdSearch(String key) {
		showDialog();
		String temp = "";
		// The keyword is URL-encoded as UTF-8, so "a b" becomes "a+b". Java always supports UTF-8,
		// so the catch and its empty fallback are not reached.
		try {
			temp = URLEncoder.encode(key,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.setAppCallInvoke(this);
		// The request is tagged "search" and asks for 20 rows of page pageindex, the same 20 that
		// invokeSeccess uses to detect the last page.
		at.getRequest(HouseQyChildOneData.class, new StringBuilder(String.valueOf(HttpUrl.mBbsSub1))
		.append("?key=").append(temp).append("&forumID=")
		.append(id).append("&k=0").append("&pagesize=20&pageindex=")
		.append(pageindex)
		.toString(), "search");
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		stopLoad();
		if (data != null) {
			HouseQyChildOneData nData = (HouseQyChildOneData) data;
			// A refresh clears the list, so an empty result leaves no old rows on screen.
			if (isRefresh) {
				mAdapter.clearAll();
			}
			// A full page of 20 means more may follow. A page of 1 to 19 is the last one. An empty
			// page shows a toast and also ends load-more.
			if (nData.getData().size() >= 20) {
				mListView.setCanLoadMore(true);
				mListView.setAutoLoadMore(true);
			} else if (nData.getData().size() < 20
					&& nData.getData().size() >= 1) {
				mListView.setCanLoadMore(false);
				mListView.setAutoLoadMore(false);
			} else {
				mListView.setCanLoadMore(false);
				mListView.setAutoLoadMore(false);
				DebugUntil.createInstance().toastStr("无可用数据");
			}
			mAdapter.addData(nData.getData());
		}
		super.invokeSeccess(data, strings);
	}

	@Override
	public void invokeError(int code) {
		stopLoad();
		// A failed load-more rolls the page back, so the next attempt asks for the same page
		// again: if page 3 fails, pageindex returns to 2 and the next onLoadMore requests 3. A
		// failed refresh leaves it at 1.
		if (!isRefresh && pageindex > 1) {
			pageindex--;
		}
		super.invokeError(code);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		case R.id.click_txt_search_id:
			// The typed text replaces the stored keyword, so later load-more calls search for it
			// too.
			defaultKey = mSearchEditText.getText().toString();
			if (StringUtil.isEmptyString(defaultKey)) {
				DebugUntil.createInstance().toastStr("搜索内容不能为空");
			} else {
				isRefresh = true;
				pageindex=1;
				sendCmdSearch(defaultKey);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Both the refresh and the load-more indicators are closed, whichever one started the request.
	 */
	private void stopLoad() {
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
	}
	@Override
	public void onLoadMore() {
		pageindex++;
		isRefresh=false;
		sendCmdSearch(defaultKey);
	}

	@Override
	public void onRefresh() {
		pageindex=1;
		isRefresh=true;
		sendCmdSearch(defaultKey);
	}
}
