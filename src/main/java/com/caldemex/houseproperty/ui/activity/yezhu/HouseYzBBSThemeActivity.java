/*
 * Lists one forum's topics 20 per page, with pull-to-refresh, load-more, a banner ad, and posting
 * and search buttons. The forum ID comes from the id extra and is reused for the list request, the
 * posting screen and the search screen. Each topic response also supplies the forum's display name
 * and area name. onRefresh, onLoadMore and onResume set pageindex, isRefresh and isLoadingMore
 * together before calling sendCmdGetData. invokeSeccess then reads them to clear or append rows,
 * and invokeError reads them to roll back a failed page.
 */
package com.caldemex.houseproperty.ui.activity.yezhu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseYzChildOneAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.yzsq.HouseQyChildOneBean;
import com.caldemex.houseproperty.framework.yzsq.HouseQySubjectData;
import com.caldemex.houseproperty.ui.activity.HouseBbsSearchActivity;
import com.caldemex.houseproperty.ui.activity.HouseQyFbActivity;
import com.caldemex.houseproperty.ui.activity.HouseYzDetailActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

public class HouseYzBBSThemeActivity extends MyBaseActivity implements
		LikeNeteasePull2RefreshListView.OnRefreshListener, LikeNeteasePull2RefreshListView.OnLoadMoreListener {

	private HouseYzChildOneAdapter mAdapter;
	private LikeNeteasePull2RefreshListView mListView;
	private int pageindex = 1;
	private boolean isRefresh;
	/**
	 * Set only by onLoadMore; it tells invokeError that pageindex was advanced for the failed
	 * request and must step back.
	 */
	private boolean isLoadingMore;
	private TextView mTitleView;
	/**
	 * Forum ID; if the intent gave none or an empty one, the first topic response fills it in from
	 * the server's ID.
	 */
	private String id;
	/**
	 * Area name from the latest topic response, handed to the adapter and passed on to the detail
	 * screen.
	 */
	private String areaName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_yz_bbs_theme_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		findViewById(R.id.main_title_information)
				.setVisibility(View.VISIBLE);
		findViewById(R.id.main_top_search_id)
				.setVisibility(View.VISIBLE);
		showDialog();
		// getExtras() must be non-null; callers start this screen with id and title extras, as
		// HouseYzBBSActivity does.
		id = getIntent().getExtras().getString("id");
		String title = getIntent().getExtras().getString("title");
		mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);
		mListView.setDividerHeight(this.getResources().getDimensionPixelOffset(
		R.dimen.space_10));
		mListView.setBackgroundResource(this.getResources().getColor(android.R.color.transparent));
		mTitleView = (TextView) findViewById(R.id.title_content);
		// The intent title shows only until the first topic response replaces it with the server's
		// forum name.
		if (!StringUtil.isEmptyString(title)) {
			mTitleView.setText(title);
		}

		mAdapter = new HouseYzChildOneAdapter(this);
		mListView.setAdapter(mAdapter);
		initObject();
		sendCmdGetData();
		sendCmdGetWel();
		super.init();
	}

	// 加载广告
	private void sendCmdGetWel() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseGgData.class, HttpUrl.mGg+"?key="+"bbs_banner",
				"gg");
		at.setAppCallInvoke(this);
	}

	private void initObject() {
		// Load-more starts off and is enabled only when a response brings a full page of 20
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
				// areaName is set before any rows are added, so a tapped row carries the area name
				// from the latest response.
				bu.putString("name", areaName);
				in.putExtras(bu);
				in.setClass(HouseYzBBSThemeActivity.this,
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
		case R.id.main_title_information:// 发布
			// Posting requires a login; otherwise a toast is shown and the login screen opens in
			// place of the posting screen.
			if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
				DebugUntil.createInstance().toastStr("赶紧去登入吧！");
				Intent in2 = new Intent();
				in2.setClass(this, HouseLoginActivity.class);
				startThisActivity(in2);
				break;
			}
			Intent in = new Intent();
			Bundle bu = new Bundle();
			bu.putString("id", id);
			in.putExtras(bu);
			in.setClass(this, HouseQyFbActivity.class);
			startThisActivity(in);
			break;
		case R.id.main_title_information_img_id:
			// Opens the same posting screen with the forum ID, without the login check.
			Intent inn = new Intent();
			Bundle buu = new Bundle();
			buu.putString("id", id);
			inn.putExtras(buu);
			inn.setClass(this, HouseQyFbActivity.class);
			startThisActivity(inn);
			break;
		case R.id.main_top_search_id:
			Intent search = new Intent();
			// The search screen gets this forum's ID and an empty keyword as direct extras.
			search.putExtra("id", id);
			search.putExtra("key", "");
			search.setClass(this, HouseBbsSearchActivity.class);
			startThisActivity(search);
			break;
		}
		super.click(v);
	}

	private void sendCmdGetData() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// Example: forum 7 on page 3 requests ?forumID=7&k=0&pagesize=20&pageindex=3.
		String url = HttpUrl.mBbsSub1 + "?forumID=" + id + "&k=0"
				+ "&pagesize=" + 20 + "&pageindex=" + pageindex;
		at.getRequest(HouseQySubjectData.class, url, "yz_theme");
		at.setAppCallInvoke(this);
	}

	public void invokeSeccess(IRespone data, String... strings) {
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		if (data != null) {
			// Banner responses return early; any other response is treated as yz_theme topic data.
			if (type.equals("gg")) {
				HouseGgData mGg = (HouseGgData) data;
				if (mGg.getData() != null && mGg.getData().size() > 0) {
					initViewPagerCircle();
					setViewPagerData(mGg.getData());
				}
				return;
			}
			HouseQySubjectData hq = (HouseQySubjectData) data;
			isLoadingMore = false;
			mTitleView.setText(hq.getName());
			if (StringUtil.isEmptyString(id)) {
				id = hq.getID();
			}
			areaName = hq.getAreaName();
			mAdapter.setAreaName(areaName);
			// When the response has no subject list, the rows and load-more state stay as they
			// were, and isRefresh stays set for the next response.
			if (hq.getSubject() != null) {
				if (isRefresh) {
					mAdapter.clearAll();
				}
				// A page shorter than 20 ends paging: 20 topics keep load-more on, 12 turn it off.
				if (hq.getSubject().size() < 20) {
					mListView.setCanLoadMore(false);
					mListView.setAutoLoadMore(false);
				} else {
					mListView.setCanLoadMore(true);
					mListView.setAutoLoadMore(true);
				}
				isRefresh = false;
				mAdapter.addData(hq.getSubject());
			}
		}
		super.invokeSeccess(data);
	}

	public void invokeError(int code) {
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		// Only a failed load-more steps back: if page 4 fails, pageindex returns to 3 so the next
		// attempt asks for page 4 again.
		if (isLoadingMore) {
			--pageindex;
			isLoadingMore = false;
		}
		super.invokeError(code);
	}

	@Override
	protected void onResume() {
		// After a successful post (AppConfig.isAddData) the list reloads from page 1 once.
		if (AppConfig.isAddData) {
			pageindex = 1;
			isRefresh = true;
			isLoadingMore = false;
			sendCmdGetData();
			AppConfig.isAddData = false;
		}
		super.onResume();
	}

	@Override
	public void onLoadMore() {
		// Advances the page before the request; onRefresh resets it to 1 and a failed request steps it back.
		++pageindex;
		isLoadingMore = true;
		isRefresh = false;
		sendCmdGetData();
	}

	@Override
	public void onRefresh() {
		this.pageindex = 1;
		isRefresh = true;
		isLoadingMore = false;
		sendCmdGetData();

	}

}
