/*
 * Shows the paged comment list for one post, whose id comes from the launching intent, and lets a
 * logged-in user add a comment from a sliding panel. Pages of 10 are requested under tag
 * "pl_list": pull-to-refresh resets to page 1 and sets isRefresh so the next list reply replaces
 * the rows, while load-more advances pageindex and appends. Both invokeSeccess and invokeError
 * stop the list's refresh and load-more indicators, and a failed load-more steps the page number
 * back. Vertical finger movement slides the back and comment buttons the same way the detail
 * screen does.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HousePlAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.pl.HousePlListData;
import com.caldemex.houseproperty.framework.user.HouseSendCode;
import com.caldemex.houseproperty.framework.yzsq.HouseQyPlRequest;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

public class HouseYzPlMainActivity extends MyBaseActivity implements LikeNeteasePull2RefreshListView.OnRefreshListener,LikeNeteasePull2RefreshListView.OnLoadMoreListener{
	private HousePlAdapter mAdapter;
	private LikeNeteasePull2RefreshListView mListView;
	private ImageButton mBack;
	private ImageButton mPl;
	/**
	 * 1-based page number sent as pageIndex; refresh sets it to 1 and the error rollback never
	 * takes it below 1.
	 */
	private int pageindex = 1;
	private String id;
	private EditText mPlContent;
	private RelativeLayout mRelativePlRoot;
	
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_pl_main_layout);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void init() {
		id = getIntent().getExtras().getString("id");
		mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);
		mBack = (ImageButton) findViewById(R.id.house_detail_back_id);
		mPl = (ImageButton) findViewById(R.id.house_detail_pl_id);
		mPlContent = (EditText) findViewById(R.id.information_edittext);
		mRelativePlRoot = (RelativeLayout) findViewById(R.id.zx_detail_pl_root);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mListView.setCanRefresh(true);
		initObject();
		sendCmdGetList();
		super.init();
	}

	/**
	 * Direction latches, so each slide animation runs once per change of finger direction.
	 */
	private boolean IsVisiableRight;
	private boolean IsVisiableLeft;
	private  float currentDownY;
	private void initObject(){
		mAdapter = new HousePlAdapter(this);
		mListView.setAdapter(mAdapter);
		// Returning false from this listener leaves the touch to the list, so it still scrolls and
		// pulls.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();

				switch (action) {

				case MotionEvent.ACTION_DOWN: {

					currentDownY = event.getY();

					break;
				}

				case MotionEvent.ACTION_MOVE: {

					float nowY = event.getY();
					float preY = currentDownY;
					// Positive when the finger moves up: 300 to 290 gives 10. Moves under one
					// pixel truncate to 0 and do nothing.
					int deltaY = (int) (preY - nowY);// 判断上下滑动
					if (deltaY > 0) {
						

						if (!IsVisiableRight) {
							IsVisiableRight = true;
							IsVisiableLeft = false;
							ObjectAnimationUtil.setAnimationToRight(mBack);
							ObjectAnimationUtil.setAnimationLayoutToLeft(mPl, AppConfig.getScreenWidth());
						}
					} else if (deltaY < 0) {
						

						if (!IsVisiableLeft) {
							IsVisiableLeft = true;
							IsVisiableRight = false;
							ObjectAnimationUtil.setAnimationToLeft(mBack);
							ObjectAnimationUtil.setAnimationLayoutToRight(mPl, AppConfig.getScreenWidth());
						}
					}
					currentDownY = nowY;

					break;

				}

				}
				return false;
			}
		});
	}
	private void initSwaft() {
		// Slides the panel out and hides the keyboard; the panel itself stays VISIBLE.
		ObjectAnimationUtil.setAnimationLayoutToLeft(mRelativePlRoot, AppConfig.getScreenWidth());
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mPlContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	public void click(View v) {
		switch (v.getId()) {
		case R.id.house_detail_back_id:
			finish();
			break;
		case R.id.detail_pl_bt_confirm_id:
			String content = mPlContent.getText().toString();
			if(StringUtil.isEmptyString(content)){
				DebugUntil.createInstance().toastStr("评论内容不能为空！");
				break;
			}
			sendCmdGetAddPl(content);
			break;
		case R.id.house_detail_pl_id:
			if(!SharedPreferencesUtil.getInstance().getIsLogin()){
				DebugUntil.createInstance().toastStr("赶紧去登入吧！");
				Intent in = new Intent();
				in.setClass(this, HouseLoginActivity.class);
				startThisActivity(in);
			}else{
				mRelativePlRoot.setVisibility(View.VISIBLE);
				ObjectAnimationUtil.setAnimationLayoutToRight(mRelativePlRoot, AppConfig.getScreenWidth());
			}
			break;
		case R.id.detail_pl_bt_cencal_id:
			initSwaft();
			break;
		default:
			break;
		}
		super.click(v);
	}
	private void sendCmdGetAddPl(String content) {
		showDialog();
		AppStringRequestTool<IRespone> ap = new AppStringRequestTool<IRespone>();
		HouseQyPlRequest fr = new HouseQyPlRequest();
		fr.setSubjectID(id);
		fr.setContent(content);
		fr.setUserID(SharedPreferencesUtil.getInstance().getUserId());
		ap.getPost(HouseSendCode.class,HttpUrl.mBbsPl, fr, 1, "add_pl");
		ap.setAppCallInvoke(this);
	}
	private void sendCmdGetList() {
		showDialog();
		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		// Fixed page size of 10; the list reply handler compares against the same 10 to find the
		// last page.
		art.getRequest(HousePlListData.class, HttpUrl.mBbsPl+"?subjectID="+id+"&pageSize=10&pageIndex="+pageindex, "pl_list");
		art.setAppCallInvoke(this);
	}
	/**
	 * True from onRefresh until the next successful list reply; a failed refresh leaves it set, so
	 * the next successful list still clears the old rows.
	 */
	private boolean isRefresh;
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// The indicators stop for every reply before any branching.
		stopLoad();
		super.invokeSeccess(data, strings);
		if(data!=null){
			if(type.equals("pl_list")){
				HousePlListData pl = (HousePlListData) data;
				// Clearing comes before adding, so a refresh replaces the rows instead of
				// appending to them.
				if(isRefresh){
					mAdapter.clearAll();
				}
				    // Fewer than 10 rows marks the last page and turns load-more off, as 7 rows
				    // would. A full page of 10 keeps it on, even if the next page turns out to be
				    // empty.
				    if(pl.getData().size()<10){
				    	mListView.setCanLoadMore(false);
						mListView.setAutoLoadMore(false);
				    }else{
				    	mListView.setCanLoadMore(true);
						mListView.setAutoLoadMore(true);
				    }
				    isRefresh= false;
				    mAdapter.addData(pl.getData());
			}else if(type.equals("add_pl")){
				HouseSendCode fav = (HouseSendCode) data;
				if(fav!=null){
                    if(fav.isState()){
                    	initSwaft();
                    	mPlContent.setText("");
                    	DebugUntil.createInstance().toastStr("评论成功！");
                    }else{
                    	DebugUntil.createInstance().toastStr("评论失败！");
                    }
				}
			}
		}
	}
	
	private void stopLoad() {
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
	}
	@Override
	public void invokeError(int code) {
		stopLoad();
		// Only a failed load-more steps back, so the next load-more asks for the same page:
		// failing on page 3 returns pageindex to 2, and the retry requests 3 again.
		if (type.equals("pl_list") && !isRefresh && pageindex > 1) {
			pageindex--;
		}
		super.invokeError(code);
	}
	@Override
	public void onLoadMore() {
		// Incremented before sending; invokeError undoes the step if this request fails.
		pageindex +=1;
		isRefresh= false;
		sendCmdGetList();
	}
	@Override
	public void onRefresh() {
		pageindex = 1;
		isRefresh = true;
		sendCmdGetList();
	}
}
