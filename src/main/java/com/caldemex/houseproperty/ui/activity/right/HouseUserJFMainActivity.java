/*
 * Shows the user's points balance and a paged list of points records, both loaded from the same
 * points endpoint. init sends a balance request and a first-page list request, and invokeSeccess
 * tells them apart by whether type equals "detail". The balance is kept both as formatted text and
 * as a Float tag on mTextView; the transfer screen receives it and onActivityResult lowers it.
 * onRefresh and onLoadMore set pageIndex and isRefresh, getData picks the page from them, and
 * invokeSeccess clears or appends rows and advances the page.
 */
package com.caldemex.houseproperty.ui.activity.right;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseJFDetailAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.jf.HouseJfDetailBean;
import com.caldemex.houseproperty.framework.jf.HouseJfListBean;
import com.caldemex.houseproperty.framework.jf.HouseJfNumBean;
import com.caldemex.houseproperty.ui.activity.HouseAbortActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.AppConfig;

import java.util.List;

public class HouseUserJFMainActivity extends MyBaseActivity implements
		LikeNeteasePull2RefreshListView.OnLoadMoreListener, LikeNeteasePull2RefreshListView.OnRefreshListener {
	
	private LikeNeteasePull2RefreshListView mLikeListView;
	
	private HouseJFDetailAdapter mAdapter;
	
	private TextView mTextView;
	
	/**
	 * Number of the last list page loaded; a refresh resets it to 1.
	 */
	private int pageIndex = 1;
	
	//是否下拉刷新（true是，false加载）
	private boolean isRefresh = true;

	@Override
	protected void init() {
		setContentView(R.layout.house_jf_main_layout);
		
		mLikeListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.app_listview_id);
		mLikeListView.setCanRefresh(true);
		mLikeListView.setOnRefreshListener(this);
		mLikeListView.setOnLoadListener(this);
		
		
		mAdapter = new HouseJFDetailAdapter(this);
		
		mLikeListView.setAdapter(mAdapter);
		
	    mTextView = (TextView) findViewById(R.id.jf_num_txt_id);
	    // The tag holds the balance as a Float, starting at 0f, so a transfer opened before the
	    // balance arrives passes 0.
	    mTextView.setTag(0f);
		
		TextView title = (TextView) findViewById(R.id.title_content);
		title.setText("我的积分");
		
		getData(0);
		getData(1);
		
		
		
		
		
		super.init();
	}

	@Override
	public void click(View v) {
		
		if(v.getId() == R.id.jf_zs_click_id)
		{
			Intent in = new Intent();
			// The cast works only because every setTag call on this view stores a Float.
			in.putExtra("num", (Float)mTextView.getTag());
			in.setClass(this, HouseJfZsMainActivity.class);
			
			// Request code 100 is the one onActivityResult checks.
			startActivityForResult(in, 100);
		}
		else
		{
			if(v.getId() == R.id.jf_shuom_click_id)
			{
				Intent in = new Intent(this,HouseAbortActivity.class);
				in.putExtra("type", 4);
				startActivity(in);
			}
			
			
			// Transfer clicks return before reaching the base handler; every other click reaches
			// it.
			super.click(v);
		}
		
	}
	
	private void getData(int type) 
	{
		showDialog();
		AppStringRequestTool<IRespone> request = new AppStringRequestTool<IRespone>();
		
		request.setAppCallInvoke(this);
		if(type == 0)
		{
			request.getRequest(HouseJfNumBean.class,HttpUrl.mJf,"detail");
		}else{
			// A refresh asks for pageIndex (1) and a load-more asks for the next page. For
			// example, with pageIndex 2, load-more requests pageindex=3, and pageIndex becomes 3
			// only when that page succeeds.
			request.getRequest(HouseJfDetailBean.class,HttpUrl.mJf + "?pagesize=" + 20 + "&pageindex=" + (isRefresh ? pageIndex : pageIndex + 1),"list_data");
		}
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (data != null) {
			if (requestCode == 100) {
				// The returned amount is subtracted from the displayed balance: shown "50" and
				// returned "20" give 30.
				String str = mTextView.getText().toString();
				String strs = data.getStringExtra("interger");
				
				float num = Float.parseFloat(str);
				
				float nums = Float.parseFloat(strs);
				
				mTextView.setText( "" + AppConfig.formatStringZero("" + (num - nums)));
				mTextView.setTag(num - nums);

				// Reloads the record list from page 1 so it reflects the transfer.
				onRefresh();
			}
		}
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// Stops the pull or load indicator whichever request finished.
		mLikeListView.stop();
		super.invokeSeccess(data, strings);
		
		if(data != null)
		{
			if(type.equals("detail"))
			{
				HouseJfNumBean  bean = (HouseJfNumBean) data;
				mTextView.setText(""+AppConfig.formatStringZero(bean.getBalance() + ""));
				mTextView.setTag(Float.valueOf(bean.getBalance()));
				
			}else{
				HouseJfDetailBean temp = (HouseJfDetailBean) data;
				List<HouseJfListBean> list = temp.getData();
				if(isRefresh)
				{
					// A refresh replaces the rows instead of appending.
					mAdapter.clearAll();
				}
				
				// A page shorter than 20 rows is treated as the last one and turns off load-more.
				// A null list falls into the else branch, which leaves load-more on.
				if(list != null && list.size() < 20)
				{
					mLikeListView.setCanLoadMore(false);
					mLikeListView.setAutoLoadMore(false);
				}else{
					mLikeListView.setCanLoadMore(true);
					mLikeListView.setAutoLoadMore(true);
				}
				
				mAdapter.addData(temp.getData());
				if(!isRefresh)
				{
					pageIndex ++;
				}
			}
			
		}
		
	}
	
	@Override
	public void invokeError(int code) {
		mLikeListView.stop();
		super.invokeError(code);
	}

	@Override
	public void onLoadMore() 
	{	
		// The request fetches the next page; the page number moves forward once that page arrives.
		isRefresh = false;
		getData(1);
	}

	@Override
	public void onRefresh() 
	{
		pageIndex = 1;
		isRefresh = true;
		getData(1);
	}
}
