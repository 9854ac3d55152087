/*
 * Shows a grid of the sub-forums under the forum whose ID arrives in the formid extra, together
 * with a banner ad. init sets up the pull-to-refresh grid and reads the title extra, then sends
 * the yz_bbs list request and the gg banner request; invokeSeccess tells the two apart by the
 * inherited type field. There is no paging: each yz_bbs response replaces the whole grid, and
 * pulling down repeats the same request. Tapping a cell opens HouseYzBBSThemeActivity with that
 * sub-forum's ID and name.
 */
package com.caldemex.houseproperty.ui.activity.yezhu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.yezhu.HouseYzBBSAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.yzsq.HouseQyChildOneData;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.util.AppConfig;
import com.yuzhi.fine.ui.pulltorefresh.PullToRefreshBase;
import com.yuzhi.fine.ui.pulltorefresh.PullToRefreshGridView;

public class HouseYzBBSActivity extends MyBaseActivity implements
		PullToRefreshBase.OnRefreshListener2<GridView> {
	private PullToRefreshGridView mPullToRefreshGridView;
	private HouseYzBBSAdapter mbbsAdapter;
	private TextView mTitleView;
	private HouseGgData mGg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_esf_recommend_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_gridview);
		mPullToRefreshGridView.setOnRefreshListener(this);
		// Pull is allowed from the top only; onPullDownToRefresh reloads the grid.
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		mbbsAdapter = new HouseYzBBSAdapter(this);
		mPullToRefreshGridView.getRefreshableView().setAdapter(mbbsAdapter);
		mPullToRefreshGridView.setAdapter(mbbsAdapter);
		// getExtras() must be non-null, so this screen has to be started with a bundle holding
		// title and formid, as HouseYzActivity does.
		String title = getIntent().getExtras().getString("title");
		mTitleView = (TextView) findViewById(R.id.title_content);
		mTitleView.setText(title);
		super.init();
		sendCmdGetData();
		sendCmdGetWel();
		mPullToRefreshGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent in = new Intent();
						Bundle bu = new Bundle();
						bu.putString("id", mbbsAdapter.getItem(position)
								.getID());
						bu.putString("title", mbbsAdapter.getItem(position)
								.getName());
						in.putExtras(bu);
						in.setClass(HouseYzBBSActivity.this,
								HouseYzBBSThemeActivity.class);
						startThisActivity(in);
					}
				});

	}

	// 加载广告
	private void sendCmdGetWel() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseGgData.class, HttpUrl.mGg+"?key="+"bbs_banner",
				"gg");
		at.setAppCallInvoke(this);
	}

	private void sendCmdGetData() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		String url = HttpUrl.mBbsArea + "?Forum_ID="
				+ getIntent().getExtras().getString("formid") + "&k=0";
		at.getRequest(HouseQyChildOneData.class, url, "yz_bbs");
		at.setAppCallInvoke(this);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		case R.id.title_pic_id:
			clickType();
			break;
		}
		super.click(v);
	}

	private void clickType() {
		// Ignores taps until the banner response has stored at least one ad, then acts on the
		// first ad.
		if (mGg ==null || mGg.getData().size()==0) {
			return;
		}
		int type = mGg.getData().get(0).getType();
		int target = mGg.getData().get(0).getTarget();
		String webUrl = mGg.getData().get(0).getParam();
		String title = mGg.getData().get(0).getTitle();
		String adId = mGg.getData().get(0).getID();
		AppConfig.clickAdvartType(this, type, target, webUrl, "", title, adId);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// The pull indicator is cleared on every success, the banner response included.
		mPullToRefreshGridView.onRefreshComplete();
		if (data != null) {
			if (type.equals("yz_bbs")) {
				HouseQyChildOneData hq = (HouseQyChildOneData) data;
				// Clearing first makes a pull-down replace the grid instead of duplicating it;
				// this branch returns before super.invokeSeccess.
				mbbsAdapter.clear();
				mbbsAdapter.addData(hq.getData());
				return;
			}else if (type.equals("gg")) {
				mGg = (HouseGgData) data;
				if (mGg.getData() != null && mGg.getData().size() > 0) {
					initViewPagerCircle();
					setViewPagerData(mGg.getData());
				}
			} 
		}
		super.invokeSeccess(data, strings);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		sendCmdGetData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

	}

}
