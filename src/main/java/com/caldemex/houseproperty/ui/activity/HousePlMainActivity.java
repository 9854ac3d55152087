/*
 * Lists comments for the item given by the "id" and "type" extras, in pages of ten, with
 * pull-to-refresh and load-more, and lets a logged-in user post a new comment. Refresh and
 * load-more both go through sendCmdGetList. invokeSeccess uses isRefresh to either replace the
 * list or append rows and advance pageindex, and a page shorter than ten turns load-more off.
 * Vertical drags on the list slide the back and comment buttons in or out. The comment button
 * opens a sliding input panel, or sends a guest to the login screen.
 */
package com.caldemex.houseproperty.ui.activity;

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
import com.caldemex.houseproperty.framework.pl.HouseAddPlRequest;
import com.caldemex.houseproperty.framework.pl.HousePlListData;
import com.caldemex.houseproperty.framework.user.HouseSendCode;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

public class HousePlMainActivity extends MyBaseActivity implements
		LikeNeteasePull2RefreshListView.OnRefreshListener, LikeNeteasePull2RefreshListView.OnLoadMoreListener {
	private boolean isRefresh;
	private int pageindex = 1;
	private String id;
	private String mType;
	private LikeNeteasePull2RefreshListView mListView;
	private HousePlAdapter mAdapter;
	private ImageButton mBack;
	private ImageButton mPl;
	private RelativeLayout mRelativePlRoot;
	/**
	 * These two flags record the last swipe direction, so each pair of button animations runs once
	 * per change of direction.
	 */
	private boolean IsVisiableRight;
	private boolean IsVisiableLeft;
	private float currentDownY;
	private EditText mPlContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_pl_main_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		id = getIntent().getExtras().getString("id");
		mType = getIntent().getExtras().getString("type");
		mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);
		mBack = (ImageButton) findViewById(R.id.house_detail_back_id);
		mPl = (ImageButton) findViewById(R.id.house_detail_pl_id);
		mPlContent = (EditText) findViewById(R.id.information_edittext);
		mRelativePlRoot = (RelativeLayout) findViewById(R.id.zx_detail_pl_root);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mListView.setCanRefresh(true);
		initObject();
		// isRefresh is set so the first response clears the adapter rather than advancing the
		// page.
		isRefresh = true;
		sendCmdGetList();
		super.init();
	}

	private void initObject() {
		mAdapter = new HousePlAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					currentDownY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					float preY, nowY;
					preY = currentDownY;
					nowY = event.getY();
					// preY minus nowY is positive when the finger moves up, e.g. moving from y 500
					// to 480 gives 20. currentDownY is updated after every move, so the sign
					// reflects only the latest step.
					int deltaY = (int) (preY - nowY);
					if (deltaY > 0) {
						// 上滑
						if (IsVisiableRight) {

						} else {
							IsVisiableRight = true;
							IsVisiableLeft = false;
							ObjectAnimationUtil.setAnimationToRight(mBack);
							ObjectAnimationUtil.setAnimationLayoutToLeft(mPl,
									AppConfig.getScreenWidth());

						}
					} else if (deltaY < 0) {
						// 下滑
						if (IsVisiableLeft) {

						} else {
							IsVisiableLeft = true;
							IsVisiableRight = false;
							ObjectAnimationUtil.setAnimationToLeft(mBack);
							ObjectAnimationUtil.setAnimationLayoutToRight(mPl,
									AppConfig.getScreenWidth());
						}
					}
					currentDownY = nowY;
					break;
				default:
					break;
				}
				// Returning false leaves the event to the list, so scrolling and pull-to-refresh
				// still work.
				return false;
			}
		});
	}

	private void initSwaft() {
		// Slides the input panel away and hides the keyboard; used both for cancel and after a
		// successful post.
		ObjectAnimationUtil.setAnimationLayoutToLeft(mRelativePlRoot,
				AppConfig.getScreenWidth());
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mPlContent.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.house_detail_back_id:
			finish();
			break;
		case R.id.detail_pl_bt_confirm_id:
			String content = mPlContent.getText().toString();
			// An empty comment only shows a toast, and nothing is sent.
			if (StringUtil.isEmptyString(content)) {
				DebugUntil.createInstance().toastStr("评论内容不能为空！");
				break;
			}
			sendCmdGetAddPl(content);
			break;
		case R.id.house_detail_pl_id:
			// A guest is sent to the login screen; after logging in, the button must be tapped
			// again to open the panel.
			if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
				DebugUntil.createInstance().toastStr("赶紧去登入吧！");
				Intent in = new Intent();
				in.setClass(this, HouseLoginActivity.class);
				startThisActivity(in);
			} else {
				mRelativePlRoot.setVisibility(View.VISIBLE);
				ObjectAnimationUtil.setAnimationLayoutToRight(mRelativePlRoot,
						AppConfig.getScreenWidth());
			}
			break;
		case R.id.detail_pl_bt_cencal_id:
			initSwaft();
			break;
		default:
			break;
		}
		// The base click handler runs after every case, including those handled above.
		super.click(v);
	}

	private void sendCmdGetAddPl(String content) {
		showDialog();
		AppStringRequestTool<IRespone> ap = new AppStringRequestTool<IRespone>();
		HouseAddPlRequest fr = new HouseAddPlRequest();
		fr.setKey(id);
		fr.setType(mType);
		fr.setContent(content);
		fr.setUserID(SharedPreferencesUtil.getInstance().getUserId());
		// Posts key, type, content and the stored user id to the same endpoint used for the list;
		// the response is parsed as HouseSendCode under the tag "add_pl".
		ap.getPost(HouseSendCode.class, HttpUrl.mAddPl, fr, 1, "add_pl");
		ap.setAppCallInvoke(this);
	}

	private void sendCmdGetList() {
		showDialog();
		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		// For example, page 2 of key 8 and type 1 requests
		// "...?Key=8&Type=1&pageSize=10&pageIndex=2"; this page size matches the 10 checked in
		// invokeSeccess.
		art.getRequest(HousePlListData.class, HttpUrl.mAddPl + "?Key=" + id
				+ "&Type=" + mType + "&pageSize=10" + "&pageIndex=" + pageindex,
				"pl_list");
		art.setAppCallInvoke(this);
	}

	public void invokeSeccess(IRespone data, String... strings) {
		// The list's refresh and load-more indicators stop before any branch, so they end even
		// when data is null.
		stopLoad();
		super.invokeSeccess(data, strings);
		if (data != null) {
			if (this.type.equals("pl_list")) {
				HousePlListData pl = (HousePlListData) data;
				if (isRefresh) {
					mAdapter.clearAll();
				} else {
					pageindex++;
				}
				// A page of exactly ten rows keeps load-more on even if no more rows exist; a
				// later shorter page turns it off.
				if (pl.getData().size() < 10) {
					mListView.setCanLoadMore(false);
					mListView.setAutoLoadMore(false);
				} else {
					mListView.setCanLoadMore(true);
					mListView.setAutoLoadMore(true);
				}
				isRefresh = false;
				mAdapter.addData(pl.getData());
			} else if (this.type.equals("add_pl")) {
				// On success the panel closes and the input is cleared; the list is not reloaded,
				// so the new comment appears only after a refresh.
				HouseSendCode fav = (HouseSendCode) data;
				if (fav != null) {
					if (fav.isState()) {
						initSwaft();
						mPlContent.setText("");
						DebugUntil.createInstance().toastStr("评论成功！");
					} else {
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
		// On failure the indicators stop and pageindex stays unchanged.
		stopLoad();
		super.invokeError(code);
	}

	/**
	 * pageindex is raised before sendCmdGetList because the URL string is built inside that call,
	 * so the request asks for the next page while the stored index is restored right after.
	 */
	@Override
	public void onLoadMore() {
		// The next page is requested; the page index moves forward only when that page arrives.
		pageindex++;
		isRefresh = false;
		sendCmdGetList();
		pageindex--;
	}

	@Override
	public void onRefresh() {
		// Resets to the first page; isRefresh makes the response clear the adapter before adding
		// rows.
		pageindex = 1;
		isRefresh = true;
		sendCmdGetList();
	}
}
