/*
 * Shows a pull-to-refresh grid of recommended listings, either second-hand houses (type 0) or
 * rentals (any other type), loaded 20 at a time. Pulling down resets to page 1 and replaces the
 * grid; pulling up moves to the next page and appends to it. invokeSeccess turns off pulling up
 * once a page comes back short, and invokeError undoes a failed page step. Tapping an item opens
 * the matching detail screen with the item's id.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseEsfRecommendAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.esfhouse.EsfRecommenListBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfRecommendBean;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.yuzhi.fine.ui.pulltorefresh.PullToRefreshBase;
import com.yuzhi.fine.ui.pulltorefresh.PullToRefreshGridView;

import java.util.List;

public class HouseEsfRecommendActivity extends MyBaseActivity implements
		PullToRefreshBase.OnRefreshListener2<GridView> {

	private PullToRefreshGridView mPullToRefreshGridView;
	private HouseEsfRecommendAdapter mHouseEsfRecommendAdapter;
	private int mType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_esf_recommend_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		mType = getIntent().getIntExtra("type", 0);
		mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_gridview);
		mPullToRefreshGridView.setOnRefreshListener(this);
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mHouseEsfRecommendAdapter = new HouseEsfRecommendAdapter(this);
		mHouseEsfRecommendAdapter.setType(mType);
		mPullToRefreshGridView.getRefreshableView().setAdapter(
				mHouseEsfRecommendAdapter);
		mPullToRefreshGridView.setAdapter(mHouseEsfRecommendAdapter);
		// The first load uses pageindex 1 with isRefresh true, so its result replaces the empty
		// grid.
		changeType();
		super.init();
		TextView title=(TextView) findViewById(R.id.title_content);
		if(mType==0)
			title.setText("二手房推荐");
		else
			title.setText("出租房推荐");
		
		mPullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent in=new Intent();
				Bundle bu=new Bundle();
				// The position passed to the click listener is used directly as the adapter index.
				bu.putString("id", mHouseEsfRecommendAdapter.getItem(position).getID());
				in.putExtras(bu);
				if(mType==0){
					in.setClass(HouseEsfRecommendActivity.this, HouseEsDetailActivity.class);
				}else
					in.setClass(HouseEsfRecommendActivity.this, HouseZfDetailActivity.class);
				startThisActivity(in);
			}
		});
	}
	private void changeType(){
		if(mType==0){
			sendCmdRecommedEsf();
		}else
			sendCmdRecommedZf();
	}
	/**
	 * The 1-based page number is shared by both request types.
	 */
	private int  pageindex=1;
	private void sendCmdRecommedEsf(){
		showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(EsfRecommenListBean.class, HttpUrl.updateRecommedEsf+"?pagesize=20&pageindex="+pageindex, "recommend_esf");
		at.setAppCallInvoke(this);
	}
	
	private void sendCmdRecommedZf(){
		showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// The rental request is parsed into the same list bean as the second-hand one, and the two
		// differ only by URL and tag.
		at.getRequest(EsfRecommenListBean.class, HttpUrl.updateRecommedZf+"?pagesize=20&pageindex="+pageindex, "recommend_zf");
		at.setAppCallInvoke(this);
	}

    private boolean isRefresh=true;
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		mPullToRefreshGridView.onRefreshComplete();
		if (data != null) {
			EsfRecommenListBean temp=(EsfRecommenListBean) data;
			List<EsfRecommendBean> list=temp.getData();
			// Fewer than 20 rows marks the last page, so pulling up is turned off; 12 rows gives
			// PULL_FROM_START. A null list keeps BOTH.
			if(list!=null && list.size()<20){
				mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else
				mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);

			// Only a pull-down (or the first load) clears the grid; a pull-up keeps the rows
			// already shown.
			if(isRefresh){   
				mHouseEsfRecommendAdapter.clear();
			    mHouseEsfRecommendAdapter.addData(temp.getData());
			}else{
				mHouseEsfRecommendAdapter.addData(temp.getData());
			}
		}
		super.invokeSeccess(data, strings);
	}

	@Override
	public void invokeError(int code) {
		mPullToRefreshGridView.onRefreshComplete();
		// A failed pull-up takes back its increment, so the next pull-up asks for the same page
		// again. For example, if page 3 fails the index goes back to 2, and the next pull-up
		// requests 3 again.
		if (!isRefresh && pageindex > 1) {
			pageindex--;
		}
		super.invokeError(code);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		pageindex=1;
		isRefresh=true;
		changeType();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The page index is raised before the request; invokeError lowers it again if the request
		// fails.
		pageindex++;
		isRefresh=false;
		changeType();
		
	}

}
