/*
 * Shows a paged list of forum topics with pull-to-refresh and load-more, plus a banner fetched by
 * a separate request. init reads the id, houseId and title extras, wires up the list, then sends
 * the topic request and the banner request. Both answers arrive in invokeSeccess, which tells them
 * apart by comparing the inherited type field with the "gg" tag. pageindex and isRefresh are
 * shared by refresh, load-more, onResume and the response handlers, so each caller sets them
 * before it sends a request.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseYzChildOneAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.yzsq.HouseQyChildOneBean;
import com.caldemex.houseproperty.framework.yzsq.HouseQySubjectData;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

/**
 * 业主社区
 */
public class HouseYzChildOneActivity extends MyBaseActivity implements
		LikeNeteasePull2RefreshListView.OnRefreshListener,
		LikeNeteasePull2RefreshListView.OnLoadMoreListener {
	private LikeNeteasePull2RefreshListView mListView;
	private HouseYzChildOneAdapter mAdapter;
	private TextView mTitleView;
	/**
	 * Page number sent with each topic request; it starts at 1, onRefresh and onLoadMore change
	 * it, and invokeError rolls it back.
	 */
	private int pageindex = 1;
	private String id, houseId, areaName;
	private RelativeLayout mEdit;
	/**
	 * When true, the next successful topic response replaces the list rather than appending to it.
	 */
	private boolean isRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.house_yz_child_one_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		findViewById(R.id.main_top_search_id).setVisibility(View.VISIBLE);
		showDialog();
		id = getIntent().getExtras().getString("id");
		// A non-empty houseId takes priority over id in the topic query; id may arrive empty and
		// is then filled from the first response.
		houseId = getIntent().getExtras().getString("houseId");
		String title = getIntent().getExtras().getString("title");
		mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);
		mTitleView = (TextView) findViewById(R.id.title_content);
		if (!StringUtil.isEmptyString(title)) {
			mTitleView.setText(title);
		}
		mEdit = (RelativeLayout) findViewById(R.id.main_title_information);
		mEdit.setVisibility(View.VISIBLE);
		mAdapter = new HouseYzChildOneAdapter(this);
		mListView.setAdapter(mAdapter);
		initObject();
		sendCmdGetData();
		sendCmdGetWel();
		super.init();
	}

	private void sendCmdGetWel() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseGgData.class, HttpUrl.mGg + "?key=bbs_banner", "gg");
		at.setAppCallInvoke(this);
	}

	private void initObject() {
		// Load-more starts off and is switched on only when a response returns a full page of 20
		// topics.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HouseQyChildOneBean item = mAdapter.getItem(position);
				Intent in = new Intent();
				Bundle bu = new Bundle();
				bu.putString("id", item.getID());
				// areaName comes from the latest topic response, so it is null if an item is
				// tapped before any response has arrived.
				bu.putString("name", areaName);
				in.putExtras(bu);
				in.setClass(HouseYzChildOneActivity.this,
						HouseYzDetailActivity.class);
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
			// Posting requires login: a logged-out user gets a toast and the login screen, and the
			// inner break skips the post screen.
			if (!SharedPreferencesUtil.getInstance().getIsLogin()) {

				DebugUntil.createInstance().toastStr("赶紧去登入吧！");
				Intent in = new Intent();
				in.setClass(this, HouseLoginActivity.class);
				startThisActivity(in);

				break;
			}
			Intent in = new Intent();
			Bundle bu = new Bundle();
			bu.putString("id", id);
			in.putExtras(bu);

			in.setClass(this, HouseQyFbActivity.class);
			startThisActivity(in);
			break;
		case R.id.search_key_txt_id:
			EditText txt = (EditText) findViewById(R.id.search_key_id);
			String temp = txt.getText().toString();
			Intent search = new Intent();
			// The forum id and the typed text are passed unchanged, even when the text is empty.
			search.putExtra("id", id);
			search.putExtra("key", temp);
			search.setClass(this, HouseBbsSearchActivity.class);
			startThisActivity(search);
			break;

		default:
			break;
		}
		super.click(v);
	}

	/**
	 * 网络请求
	 */
	private void sendCmdGetData() {
		String temp = "";
		// For example, with no houseId, forum id 7 and page 2, the URL is HttpUrl.mBbsSub1 +
		// "?forumID=7&pagesize=20&pageindex=2".
		if (!StringUtil.isEmptyString(houseId)) {
			temp = "?houseID=" + houseId;
		} else {
			temp = "?forumID=" + id;
		}
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// The page size of 20 here must stay in step with the size check of 20 in invokeSeccess.
		at.getRequest(HouseQySubjectData.class, HttpUrl.mBbsSub1 + temp
				+ "&pagesize=20&pageindex=" + pageindex, "yz_chlid");
		at.setAppCallInvoke(this);

	}

	/**
	 * 网络请求成功
	 */
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		if (data != null) {
			// Banner answers only set up the view pager when they carry at least one item, and
			// they return early so that the topic handling is skipped.
			if (type.equals("gg")) {
				HouseGgData mGg = (HouseGgData) data;
				if (mGg.getData() != null && mGg.getData().size() > 0) {
					initViewPagerCircle();
					setViewPagerData(mGg.getData());
				}
				return;
			}

			HouseQySubjectData hq = (HouseQySubjectData) data;
			mTitleView.setText(hq.getName());
			// The id learned here is what later posts and searches send when the screen was opened
			// by houseId.
			if (StringUtil.isEmptyString(id)) {
				id = hq.getID();
			}
			areaName = hq.getAreaName();
			mAdapter.setAreaName(areaName);
			if (hq.getSubject() != null) {
				// Existing rows are cleared only after a non-null subject list arrives, so a
				// failed or empty refresh leaves the old rows visible.
				if (isRefresh) {
					mAdapter.clearAll();
				}
				// For example, 20 topics keeps load-more on for page 2, while 13 topics means the
				// last page has been reached and turns it off.
				if (hq.getSubject().size() < 20) {
					mListView.setCanLoadMore(false);
					mListView.setAutoLoadMore(false);
				} else {
					mListView.setCanLoadMore(true);
					mListView.setAutoLoadMore(true);
				}
				// The flag is reset before the rows are added, so later pages append.
				isRefresh = false;
				mAdapter.addData(hq.getSubject());
			}
		}
		super.invokeSeccess(data);
	}

	@Override
	public void invokeError(int code) {
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		// For example, if loading page 3 fails, pageindex drops back to 2, so the next load-more
		// asks for page 3 again; refreshes and page 1 are left alone.
		if (type.equals("yz_chlid") && !isRefresh && pageindex > 1) {
			pageindex--;
		}
		super.invokeError(code);
	}

	@Override
	protected void onResume() {
		// After a successful post (AppConfig.isAddData) the list reloads from page 1 once.
		if (AppConfig.isAddData) {
			pageindex = 1;
			// This makes the reload replace the current rows rather than append the first page
			// again.
			isRefresh = true;
			sendCmdGetData();
			AppConfig.isAddData = false;
		}
		super.onResume();
	}

	// 加载监听
	@Override
	public void onLoadMore() {
		// Page number and mode are set before the request so that invokeSeccess and invokeError
		// see the values for this request.
		pageindex++;
		isRefresh = false;
		sendCmdGetData();

	}

	// 刷新监听
	@Override
	public void onRefresh() {
		pageindex = 1;
		isRefresh = true;
		sendCmdGetData();
	}

}
