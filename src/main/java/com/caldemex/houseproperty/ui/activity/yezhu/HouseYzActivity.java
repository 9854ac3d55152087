/*
 * Shows the owners' community forum list for the saved city, filtered by an area picked from a
 * drop-down popup, with pull-to-refresh and 20-row paging. init sends tagged requests through
 * AppStringRequestTool for a full-screen ad, the forum list, the city's areas and a banner ad.
 * invokeSeccess and invokeError then branch on the inherited type field, comparing it with those
 * same tags. The fields id, pageindex and isRefresh are shared by refresh, load-more and area
 * selection, and each sets them before calling sendCmdGetData. Tapping a forum opens
 * HouseYzBBSActivity with the forum and area ids.
 */
package com.caldemex.houseproperty.ui.activity.yezhu;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseYzAdapter;
import com.caldemex.houseproperty.adapter.yezhu.HouseYeZhuDialogAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.yzsq.HouseQyBean;
import com.caldemex.houseproperty.framework.yzsq.HouseQyData;
import com.caldemex.houseproperty.ui.activity.HouseFullScreenActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.TDevice;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class HouseYzActivity extends MyBaseActivity implements
		LikeNeteasePull2RefreshListView.OnRefreshListener, LikeNeteasePull2RefreshListView.OnLoadMoreListener {
	/**
	 * Area choices for the popup: a synthetic 全部 entry with ID "0" followed by the server's areas;
	 * it stays null until the yz_area response arrives, and click() won't open the popup before
	 * then.
	 */
	private List<HouseQyBean> listData;
	private HouseYzAdapter mAdapter;
	private LikeNeteasePull2RefreshListView mListView;

	/**
	 * Selected area ID sent as the id query parameter; the initial "0" equals the 全部 entry's ID,
	 * so the first load and picking 全部 request the same list.
	 */
	private String id="0";
	/**
	 * 1-based page number; onLoadMore advances it before the request and invokeError steps it back
	 * when a load-more fails.
	 */
	private int pageindex = 1;
	/**
	 * True while the pending list request should replace the rows rather than append to them;
	 * cleared once a yz_main response is applied.
	 */
	private boolean isRefresh;
	private PopupWindow mPopupWindow;
	private TextView tv_area;
	
	/**
	 * Banner ad data from the gg response; null until it arrives, so clickType ignores taps before
	 * then.
	 */
	private HouseGgData mGg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_yz_layout);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 打开全屏广告
	 */
	private void startGgActivity(String url, int type, int target,
			String webUrl, String pan, String id) {
		// The title goes straight onto the intent while the other values go into the bundle that
		// putExtras merges in; the webUrl argument is stored under key pan and the pan argument
		// under title.
		Intent in = new Intent();
		Bundle bu = new Bundle();
		bu.putString("url", url);
		bu.putString("pan", webUrl);
		bu.putInt("type", type);
		bu.putInt("target", target);
		in.putExtra("title", pan);
		bu.putString("adId", id);
		in.putExtras(bu);
		in.setClass(this, HouseFullScreenActivity.class);
		startThisActivity(in);
	}

	private void sendCmdGetWelGg() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// The bbs_full key requests the full-screen ad, whose response is handled under the wel_gg
		// tag.
		at.getRequest(HouseGgData.class, HttpUrl.mGg+"?key="+"bbs_full",
				"wel_gg");
		at.setAppCallInvoke(this);
	}

	@Override
	protected void init() {

		sendCmdGetWelGg();
		showDialog();
		tv_area=(TextView) findViewById(R.id.main_title_information_img_id);
		mListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.news_listview_id);
		((TextView) findViewById(R.id.title_content)).setText("业主社区");
		mAdapter = new HouseYzAdapter(this);
		mListView.setAdapter(mAdapter);
		initObject();
		sendCmdGetData();
		sendCmdGetAreaData();
		super.init();
		// 加载广告
		sendCmdGetWel();
	}

	private void initObject() {
		// Load-more starts off; a yz_main response turns it on only when it brings a full page of
		// 20.
		mListView.setCanLoadMore(false);
		mListView.setCanRefresh(true);
		mListView.setOnRefreshListener(this);     
		mListView.setOnLoadListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HouseQyBean item = mAdapter.getItem(position);
				Intent in = new Intent();
				Bundle bu = new Bundle();
				// formid carries the tapped forum's ID and id the selected area ID;
				// HouseYzBBSActivity builds its request from formid.
				bu.putString("formid", item.getID());
				bu.putString("id", HouseYzActivity.this.id);
				bu.putString("title", item.getName());
				in.putExtras(bu);
				in.setClass(HouseYzActivity.this, HouseYzBBSActivity.class);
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
		case R.id.main_title_information_img_id:
			// The area label toggles the popup: a tap while it is showing closes it and returns
			// before super.click.
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				return;
			}
			// Before the area list has loaded there is nothing to show, so the tap only reaches
			// super.click.
			if (listData == null) {
				break;
			}
			initPopuWindows();
			mPopupWindow.showAsDropDown(v);
			break;
		case R.id.title_pic_id:
			clickType();
			break;
		}
		super.click(v);
	}
	
	private void clickType() {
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

	private void sendCmdGetData() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// Example: area 0 on page 2 gives ?id=0&k=0&pagesize=20&pageindex=2; pagesize must match
		// the 20 that invokeSeccess uses to decide whether more pages exist.
		String url = HttpUrl.mBbsArea + "?id=" + id + "&k=0" + "&pagesize="
				+ 20 + "&pageindex=" + pageindex;
		at.getRequest(HouseQyData.class, url, "yz_main");
		at.setAppCallInvoke(this);
	}
	
	private void sendCmdGetAreaData() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		String url = HttpUrl.mArea + "/"
				+ SharedPreferencesUtil.getInstance().getCityId();
		at.getRequest(HouseQyData.class, url, "yz_area");
		at.setAppCallInvoke(this);
	}

	// 加载广告
	private void sendCmdGetWel() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseGgData.class, HttpUrl.mGg+"?key="+"bbs_banner",
				"gg");
		at.setAppCallInvoke(this);
	}

	public void invokeSeccess(IRespone data, String... strings) {
		// Both indicators are cleared on every response, ad responses included.
		mListView.onRefreshComplete();
		mListView.onLoadMoreComplete();
		if (data != null) {
			// The wel_gg, yz_main and yz_area branches return early and skip super.invokeSeccess;
			// gg responses and null data fall through to it.
			if (this.type.equals("wel_gg")) {
				HouseGgData wc = (HouseGgData) data;
				List<HouseGgBean> temp = wc.getData();
				if (temp != null && temp.size() > 0) {
					String url = wc.getData().get(0).getBanner();
					int type = wc.getData().get(0).getType();
					int target = wc.getData().get(0).getTarget();
					String webUrl = wc.getData().get(0).getParam();
					
					// The full-screen ad opens only when the first ad has a non-empty banner URL.
					if (!StringUtil.isEmptyString(url)) {
						startGgActivity(url, type, target, webUrl, wc.getData()
								.get(0).getTitle(), wc.getData().get(0).getID());
					}
				}
				return;
			} else if (this.type.equals("yz_main")) {
				HouseQyData hq = (HouseQyData) data;
				if (isRefresh) {
					mAdapter.clearAll();
				}
				// A short page means the server has no more rows: 20 rows keep load-more on, 7
				// rows turn it off.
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
			} else if (this.type.equals("yz_area")) {
				HouseQyData hq = (HouseQyData) data;
				listData=new ArrayList<HouseQyBean>();
				// The synthetic entry with ID "0" lets the user return to the unfiltered list.
				HouseQyBean bean=new HouseQyBean();
				bean.setID("0");
				bean.setName("全部");
				listData.add(bean);
				listData.addAll(hq.getData());
				initPopuWindows();
				return;
			}else if (this.type.equals("gg")) {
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
		// Only a failed load-more rolls back: if page 3 fails, pageindex returns to 2 and the next
		// pull asks for page 3 again, while a refresh stays at 1.
		if (type.equals("yz_main") && !isRefresh && pageindex > 1) {
			pageindex--;
		}
		super.invokeError(code);
	}

	@Override
	public void onLoadMore() {
		++pageindex;
		isRefresh = false;
		sendCmdGetData();
	}

	@Override
	public void onRefresh() {
		this.pageindex = 1;
		isRefresh = true;
		sendCmdGetData();

	}
	
	private void initPopuWindows() {
		// Built once and then reused; the list adapter is filled from listData at build time only.
		if (mPopupWindow == null) {

			View popupwindow = LayoutInflater.from(this).inflate(
					R.layout.house_yz_dialog_layout, null);
			popupwindow.findViewById(R.id.popu_buttom_root_id)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mPopupWindow.dismiss();
						}
					});
			ListView list=(ListView) popupwindow.findViewById(R.id.listview_yz);
			HouseYeZhuDialogAdapter adapter=new HouseYeZhuDialogAdapter(this);
			list.setAdapter(adapter);
			adapter.addData(listData);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Picking an area switches the filter and reloads from page 1 with the old
					// rows cleared.
					HouseYzActivity.this.id=listData.get(position).getID();
					tv_area.setText(listData.get(position).getName());
					pageindex = 1;
					isRefresh = true;
					sendCmdGetData();
					mPopupWindow.dismiss();
				}
			});

			mPopupWindow = new PopupWindow(popupwindow,
					(int) TDevice.getScreenWidth(),
					(int) TDevice.getScreenHeight());
			mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
			// On older Android releases a PopupWindow needs a background drawable before outside
			// touches and the back key can dismiss it.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setFocusable(true);
		}
	}
}
