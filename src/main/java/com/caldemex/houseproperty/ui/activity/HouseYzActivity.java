/*
 * Shows a paged, searchable list of community boards together with a banner carousel, and opens a
 * full-screen ad on entry. init sends three requests (the full-screen ad, page 1 of the list, and
 * the banner), and invokeSeccess routes each reply by comparing type with the tag given to
 * getRequest. pageindex, isRefresh and key are shared between the pull-to-refresh, load-more and
 * search handlers and are read when the list request is built. mGg keeps the banner reply so that
 * a tap on the title picture can open whatever its first entry points to.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseYzAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.yzsq.HouseQyBean;
import com.caldemex.houseproperty.framework.yzsq.HouseQyData;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.List;

public class HouseYzActivity extends MyBaseActivity implements LikeNeteasePull2RefreshListView.OnRefreshListener,
		LikeNeteasePull2RefreshListView.OnLoadMoreListener {

	private LikeNeteasePull2RefreshListView mListView;

	/**
	 * One-based page number of the list request; it moves forward on load-more and goes back to 1
	 * on refresh or search.
	 */
	private int pageindex = 1;
	private HouseYzAdapter mAdapter;
	/**
	 * When true, the next list reply first clears the adapter, so it replaces the rows instead of
	 * appending to them.
	 */
	private boolean isRefresh;
	/**
	 * Search text, already URL-encoded, that is put into the list query.
	 */
	private String key;
	private EditText mSearchText;
	private HouseGgData mGg;

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_yz_layout);
		super.onCreate(savedInstanceState);
	}

	private void startGgActivity(String url, int type, int target,
			String pan, String title) {
		Intent in = new Intent();
		Bundle bu = new Bundle();
		bu.putString("url", url);
		bu.putString("pan", pan);
		bu.putInt("type", type);
		bu.putInt("target", target);
		// The title is added as its own extra and the bundle is merged afterwards, so all five
		// values reach the target as intent extras.
		in.putExtra("title", title);
		in.putExtras(bu);
		in.setClass(HouseYzActivity.this, HouseFullScreenActivity.class);
		startThisActivity(in);

	}

	private void sendCmdGetWelGg() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseGgData.class, HttpUrl.mGg
				+ "?key=bbs_full", "wel_gg");
		at.setAppCallInvoke(this);
	}

	protected void init() {
		sendCmdGetWelGg();
		showDialog();
		mSearchText = (EditText) findViewById(R.id.main_top_search_id);
		mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);
		TextView mTitleName = (TextView) findViewById(R.id.title_content);
		mTitleName.setText("业主社区");
		// The list and adapter are set up before the first list request, because its reply is
		// handled with mListView and mAdapter.
		mAdapter = new HouseYzAdapter(HouseYzActivity.this);
		mListView.setAdapter(mAdapter);
		initObject();
		sendCmdGetData();
		super.init();
		sendCmdGetWel();
	}

	private void initObject() {
		// Load-more stays off until a full page arrives; invokeSeccess turns it back on.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HouseQyBean item = mAdapter.getItem(position);
				Intent in = new Intent();
				Bundle bu = new Bundle();
				bu.putString("id", item.getID());
				bu.putString("name", item.getName());
				in.putExtras(bu);
				in.setClass(HouseYzActivity.this, HouseYzChildActivity.class);
				startThisActivity(in);
			}

		});

	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		case R.id.main_title_information:
			Intent in = new Intent();
			in.putExtra("key", "");
			in.setClass(this, HouseBbsSearchActivity.class);
			startThisActivity(in);
			break;
		case R.id.click_txt_search_id:
			String str = mSearchText.getText().toString();
			// A new search restarts at page 1 with isRefresh set, so the earlier results are
			// cleared when the reply arrives.
			key = Uri.encode(str);
			pageindex = 1;
			isRefresh = true;
			sendCmdGetData();
			break;
		case R.id.title_pic_id:
			clickType();
			break;
		}
		// The base handler runs after every branch here, including finish().
		super.click(v);
	}

	/**
	 * Reads only the first banner entry. Types 1 to 7 open a detail screen with param as its id;
	 * for example, type 3 with param "42" opens HouseZfDetailActivity with id "42". Type 0 with
	 * target 0 opens HouseNlActivity. Type 0 with any other target opens param in a browser, but
	 * only if it contains an http or https scheme. Any other type does nothing.
	 */
	private void clickType() {
		if(mGg == null || mGg.getData().size() == 0){
			return;
		}
		String param = "";
		int type = 0;
		Class<?> cls = null;
		int target = 0;
		
		type = mGg.getData().get(0).getType();
		target = mGg.getData().get(0).getTarget();
		param = mGg.getData().get(0).getParam();

		switch (type) {
		case 1:
			cls = HouseNewDetailActivity.class;
			break;
		case 2:
			cls = HouseEsDetailActivity.class;
			break;
		case 3:
			cls = HouseZfDetailActivity.class;
			break;
		case 4:
			cls = HouseZxDetailActivity.class;
			break;
		case 5:
			cls = HouseQzDetailActivity.class;
			break;
		case 6:
			cls = HouseZpDetailActivity.class;
			break;
		case 7:
			cls = HouseYzDetailActivity.class;
			break;
		default:
			return;
		case 0:
			if (target == 0) {
				Intent inStart = new Intent();
				Bundle buStart = new Bundle();
				buStart.putString("id", param);
				inStart.putExtras(buStart);
				inStart.setClass(HouseYzActivity.this, HouseNlActivity.class);
				startThisActivity(inStart);
				return;
			} else {
				if (!param.contains("http://") && !param.contains("https://")) {
					DebugUntil.createInstance()
							.toastStr("网页地址不合法！");
					return;
				} else {
					Intent inStart = new Intent();
					inStart.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(param);
					inStart.setData(content_url);
					startThisActivity(inStart);
					return;
				}

			}
		}

		Intent inStart = new Intent();
		Bundle buStart = new Bundle();
		buStart.putString("id", param);
		inStart.putExtras(buStart);
		inStart.setClass(HouseYzActivity.this, cls);
		startThisActivity(inStart);
		
	}

	private void sendCmdGetData() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// Page size is fixed at 20, and invokeSeccess uses the same number to detect the last
		// page.
		at.getRequest(HouseQyData.class, HttpUrl.mBbsArea
				+ "?pagesize=" + 20 + "&pageindex=" + pageindex + "&key="
				+ key + "&areaID="
				+ SharedPreferencesUtil.getInstance().getCityId(), "yz_main");
		at.setAppCallInvoke(this);
	}

	private void sendCmdGetWel() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseGgData.class, HttpUrl.mGg
				+ "?key=bbs_banner", "gg");
		at.setAppCallInvoke(this);
	}

	/**
	 * Replies to "wel_gg" and "yz_main" return early, so super.invokeSeccess runs only for "gg"
	 * replies or for null data. Both list footers are reset first, whatever reply arrives.
	 */
	public void invokeSeccess(IRespone data, String... strings) {
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		if (data != null) {
			if (type.equals("wel_gg")) {
				HouseGgData wc = (HouseGgData) data;
				List<HouseGgBean> temp = wc.getData();
				if (temp != null && temp.size() > 0) {
					String url = wc.getData().get(0).getBanner();
					// This local type hides the field used for routing, but only inside this
					// block.
					int type = wc.getData().get(0).getType();
					int target = wc.getData().get(0).getTarget();
					String webUrl = wc.getData().get(0).getParam();
					if(!StringUtil.isEmptyString(url)){
					// The ad screen opens only when the first entry has a banner image.
					startGgActivity(url, type, target, webUrl, wc.getData().get(0).getTitle());
					}
				}
				return;
			} else if (type.equals("yz_main")) {
				HouseQyData hq = (HouseQyData) data;
				if (isRefresh) {
					mAdapter.clearAll();
				}

				// A reply with fewer than 20 rows is treated as the last page. For example, 13
				// rows turn load-more and auto-load off; 20 rows turn both on.
				if (hq.getData().size() < 20) {
					mListView.setCanLoadMore(false);
					mListView.setAutoLoadMore(false);
				} else {
					mListView.setCanLoadMore(true);
					mListView.setAutoLoadMore(true);
				}
				isRefresh = false;
				mAdapter.addData(hq.getData());
				return;
			}else if (type.equals("gg")) {
				
				mGg = (HouseGgData) data;
				if (mGg.getData() != null && mGg.getData().size() > 0) {
					initViewPagerCircle();
					setViewPagerData(mGg.getData());
				}
			}
		}
		super.invokeSeccess(data);
	}

	public void invokeError(int code) {
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		// A failed load-more gives back its page increment. If page 3 fails, pageindex returns to
		// 2, so the next load-more asks for 3 again.
		if (type.equals("yz_main") && !isRefresh && pageindex > 1) {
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
