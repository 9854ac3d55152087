/*
 * Runs a news home screen that loads several feeds over the network and shows them in one
 * pull-to-refresh scroll view. Each request registers this activity as its callback and is tagged
 * with a string; invokeType stores that tag in the shared type field, and invokeSeccess then
 * branches on it to handle the response. At start, init asks for a full-screen welcome ad, wires
 * the views, and calls refreshMainData to fetch the category groups, bottom ads and
 * recommendations; the group response then triggers the banner request. Pulling down reloads the
 * ads and recommendations. Pulling up pages through news until the end is reached, after which it
 * opens the full news list.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.tool.AppCallInvoke;
import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseMainAdAdapter;
import com.caldemex.houseproperty.adapter.HouseMainAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.zx.HouseZxGroupBean;
import com.caldemex.houseproperty.framework.zx.HouseZxGroupData;
import com.caldemex.houseproperty.framework.zx.HouseZxItemBean;
import com.caldemex.houseproperty.framework.zx.HouseZxItemData;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.custorm.ListViewForScrollView;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;
import com.yuzhi.fine.ui.pulltorefresh.PullToRefreshBase;
import com.yuzhi.fine.ui.pulltorefresh.PullToRefreshBase.Mode;
import com.yuzhi.fine.ui.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.yuzhi.fine.ui.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class HouseJjActivity extends BaseActivity implements AppCallInvoke {
	private LinearLayout topRoot;
	private LikeNeteasePull2RefreshListView mXListView;
	/**
	 * Next page index sent as pageindex with the news request; it starts at 1 and goes up by one
	 * after each load-more request is sent.
	 */
	private int mPageSize = 1;
	private HouseMainAdapter mHouseMainAdapter;
	/**
	 * Tag of the response being handled, written by invokeType and read by invokeSeccess to pick a
	 * branch.
	 */
	private String type;
	private EditText editText;
	private HouseMainAdAdapter mHouseMainAdAdapter;
	private ListViewForScrollView mListViewForScrollView;
	private TextView tv_more;
	private PullToRefreshScrollView mPullToRefreshScrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_main_layout);
		init();
	}

	/**
	 * 打开全屏广告页
	 */
	private void startGgActivity(String targetUri, int advertType, int atype,
			String des, String title, String adId) {
		// The ad link, description and both type codes go in a Bundle, while title and adId go
		// straight on the Intent as extras.
		Intent in = new Intent();
		Bundle bu = new Bundle();
		bu.putString("url", targetUri);
		bu.putString("pan", des);
		bu.putInt("type", advertType);
		bu.putInt("target", atype);
		in.putExtra("title", title);
		in.putExtra("adId", adId);
		in.putExtras(bu);
		in.setClass(this, HouseFullScreenActivity.class);
		startThisActivity(in);
	}

	@Override
	protected void refreshMainData() {
		// The main adapter is cleared only when the isCallPhone flag is set, and the flag is reset
		// so the clear happens once. On the first call from init both adapters are still null, so
		// both clears are skipped.
		if (AppConfig.isCallPhone) {
			if (mHouseMainAdapter != null) {
				mHouseMainAdapter.clearAll();
			}
			AppConfig.isCallPhone = false;
		}
		if (mHouseMainAdAdapter != null) {
			mHouseMainAdAdapter.clearAll();
		}
		// Resets the end-of-paging flag so pull-up loads news again after a full refresh.
		HousePropertyApplication.isLoadingEnd = false;
		sendCmdGetData();
		sendCmdGetGG();
		sendCmdGetRecommend();
		super.refreshMainData();
	}

	private void init() {
		sendCmdGetWelGg();
		editText = (EditText) findViewById(R.id.house_jj_search_id);
		tv_more = (TextView) findViewById(R.id.more_tx);
		mXListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.main_news_listview_id);
		mTitle = (TextView) findViewById(R.id.main_center_city_id);
		topRoot = (LinearLayout) findViewById(R.id.jj_gridview_root_id);
		mListViewForScrollView = (ListViewForScrollView) findViewById(R.id.main_buttom_listview_id);
		// Runs before the adapters below are created, so the requests are sent before any adapter
		// exists.
		refreshMainData();
		mXListView.setScrollChild(true);
		mXListView.setCanRefresh(true);
		mXListView.setCanLoadMore(false);
		mXListView.setAutoLoadMore(false);
		mXListView.setOnRefreshListener(this);
		mTitle.setText(SharedPreferencesUtil.getInstance().getCityName());
		mHouseMainAdapter = new HouseMainAdapter(this);
		mHouseMainAdAdapter = new HouseMainAdAdapter(this);
		mListViewForScrollView.setAdapter(mHouseMainAdAdapter);
		mXListView.setAdapter(mHouseMainAdapter);
		mXListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HouseZxItemBean item = mHouseMainAdapter.getItem(position);
				Intent in = new Intent();
				Bundle bu = new Bundle();
				bu.putString("id", item.getID());
				bu.putString("face", item.getFace());
				bu.putInt("type", 1);
				in.putExtras(bu);
				// Items with type 1 open HouseZxTwDetailActivity, and every other type opens
				// HouseZxDetailActivity.
				in.setClass(HouseJjActivity.this, item.getType() == 1 ? HouseZxTwDetailActivity.class
						: HouseZxDetailActivity.class);
				startThisActivity(in);
			}
		});
		mListViewForScrollView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object obj = mHouseMainAdAdapter.getItem(position);
				if (obj != null) {
					HouseGgBean item = (HouseGgBean) obj;
					String param = item.getParam();
					int type = item.getType();
					int Target = item.getTarget();
					String title = item.getTitle();
					// The empty string fills the description slot that startGgActivity fills from
					// the ad param.
					AppConfig.clickAdvartType(HouseJjActivity.this, type,
							Target, param, "", title, item.getID());
				}
			}
		});
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mPullToRefreshScrollView.setMode(Mode.BOTH);
		mPullToRefreshScrollView.setFooterVisibility(tv_more);
		mPullToRefreshScrollView
				.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						onRefresh();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						onLoadMore();
						// onLoadMore may have just set or found the end flag, so the footer is
						// hidden right after it runs.
						if (HousePropertyApplication.isLoadingEnd) {
							tv_more.setVisibility(View.GONE);
						}
					}
				});
		editText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// TYPE_NULL keeps the soft keyboard from opening. Returning false lets the touch
				// carry on to normal handling, such as a click that opens the search screen.
				editText.setInputType(InputType.TYPE_NULL);
				return false;
			}
		});
	}

	public void startThisActivity(Intent in) {
		startActivity(in);
		ActivityStartAndFinshAnimation.stackAnimation(this);
	}

	public void click(View v) {
		// Switches on the id of the clicked view. Ids not listed here do nothing.
		switch (v.getId()) {
		case R.id.main_title_personal:
			mSlidingMenu.showMenu();
			break;
			
		case R.id.main_title_information:
			mSlidingMenu.showSecondaryMenu();
			break;
			
		case R.id.main_title_select_city:
			Intent in = new Intent(); 
			in.setClass(this, HouseCityActivity.class);
			startActivity(in);
			ActivityStartAndFinshAnimation.stackAnimation(this);
			break;
			
		case R.id.house_jj_search_id:
			Intent search = new Intent();
			Bundle searchB = new Bundle();
			searchB.putBoolean("type", true);
			// Opens search with an empty key and the boolean flag set to true.
			searchB.putString("key", "");
			search.putExtras(searchB);
			search.setClass(this, HouseZxSearchActivity.class);
			startThisActivity(search);
			break;
			
		default:
			break;
		}
	}
	
	
	private void sendCmdGetData() {
		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		// The tag jj_sort routes the response to the branch that builds the category grid.
		art.getRequest(HouseZxGroupData.class, HttpUrl.mZxGroup + "?isHome=true", "jj_sort");// 第一个参数为Api对应的data实体类
		art.setAppCallInvoke(this);
	}

	private void sendCmdGetWelGg() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseGgData.class, HttpUrl.mGg + "?key=home_news_full",
				"wel_gg");
		at.setAppCallInvoke(this);
	}

	private void sendCmdGetNews() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(
				HouseZxItemData.class,
				HttpUrl.mZxItem + "?group=-2&pagesize=10&pageindex="
						+ mPageSize, "recommend_news");
		at.setAppCallInvoke(this);
	}

	public void finish() {
		// Opens MainActivity before this screen closes, so leaving here returns to that screen.
		Intent in = new Intent();
		in.setClass(this, MainActivity.class);
		startActivity(in);
		ActivityStartAndFinshAnimation.stackAnimation(this);
		super.finish();
	}

	private void sendCmdGetWel() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseGgData.class,
				HttpUrl.mGg + "?key=homeNews_banner", "gg");
		at.setAppCallInvoke(this);
	}

	private void sendCmdGetGG() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseGgData.class, HttpUrl.mGg + "?key=homeNews_bottom",
				"jj_gg");
		at.setAppCallInvoke(this);
	}

	private void sendCmdGetRecommend() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseZxItemData.class, HttpUrl.mZxItem
				+ "?Recommend=true&IsHome=true", "recommend");
		at.setAppCallInvoke(this);
	}

	@Override
	public void invokeError(int code) {
		stopRefresh();
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		stopRefresh();
		if (data != null) {
			// Only the first ad in the list is used, and only when its banner string is not empty.
			if (this.type.equals("wel_gg")) {
				HouseGgData wc = (HouseGgData) data;
				List<HouseGgBean> temp = wc.getData();
				if (temp != null && temp.size() > 0) {
					String url = wc.getData().get(0).getBanner();
					int type = wc.getData().get(0).getType();
					int target = wc.getData().get(0).getTarget();
					String webUrl = wc.getData().get(0).getParam();
					if (!StringUtil.isEmptyString(url)) {
						startGgActivity(url, type, target, webUrl, wc.getData()
								.get(0).getTitle(), wc.getData().get(0).getID());
					}
				}
			} else if (this.type.equals("jj_sort")) {
				HouseZxGroupData zx = (HouseZxGroupData) data;
				// Builds the grid and then copies each group's ID and name into the app-wide
				// dictionary list, replacing its old contents.
				initGroup(zx.getData());
				if (AppConfig.mDictionaryBeans == null) {
					AppConfig.mDictionaryBeans = new ArrayList<EsfDictionaryBean>();
				}
				AppConfig.mDictionaryBeans.clear();
				for (int i = 0; i < zx.getData().size(); i++) {
					EsfDictionaryBean item = new EsfDictionaryBean();
					item.setID(zx.getData().get(i).getID());
					item.setName(zx.getData().get(i).getName());
					AppConfig.mDictionaryBeans.add(item);
				}

				// The banner request is sent only after the groups have loaded, so banners always
				// come after the grid.
				sendCmdGetWel();
			} else if (this.type.equals("recommend")) {
				// isRefresh is true after a pull-down, so old recommendations are dropped instead
				// of added to.
				if (isRefresh) {
					mHouseMainAdapter.clearRecommend();
				}
				HouseZxItemData item = (HouseZxItemData) data;
				List<HouseZxItemBean> list = item.getData();
				// Keeps at most three recommendations. For example, 7 items are cut to items 0 to
				// 2, and 3 or fewer are kept as they are.
				if (list != null && list.size() > 0 && list.size() > 3) {
					list = list.subList(0, 3);
				}
				mHouseMainAdapter.addRecommendData(list);
				LikeNeteasePull2RefreshListView.setListViewHeightBasedOnChildren(mXListView);
			} else if (this.type.equals("recommend_news")) {
				HouseZxItemData item = (HouseZxItemData) data;
				List<HouseZxItemBean> temp = item.getData();
				// A page with fewer than the 10 requested items is the last one. Paging stops and
				// only pull-down stays enabled. The count is taken before duplicates are removed.
				if (temp != null && temp.size() < 10) {
					tv_more.setVisibility(View.GONE);
					HousePropertyApplication.isLoadingEnd = true;
					mPullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
				}
				List<HouseZxItemBean> list = mHouseMainAdapter.getecommend();
				// For each recommended item, removes the first news item on this page with the
				// same ID. For example, recommended A, B, C and page A, D, B leave only D.
				if (list != null && temp != null) {
					for (int i = 0; i < list.size(); i++) {
						String id = list.get(i).getID();
						for (int j = 0; j < temp.size(); j++) {
							String jid = temp.get(j).getID();
							if (id.equals(jid)) {
								temp.remove(j--);
								break;
							}
						}
					}
				}
				mHouseMainAdapter.addRecommenedNews(temp);
				LikeNeteasePull2RefreshListView
						.setListViewHeightBasedOnChildren(mXListView);
				// Paging also stops once 50 news items have been shown, even if the server has
				// more.
				if (mHouseMainAdapter.getRecommendNewsCount() >= 50) {
					HousePropertyApplication.isLoadingEnd = true;
					tv_more.setVisibility(View.GONE);
					mPullToRefreshScrollView.setMode(Mode.PULL_FROM_START);
				}
			} else if (this.type.equals("gg")) {
				HouseGgData gg = (HouseGgData) data;
				if (gg != null) {
					// Banner data goes to the circular pager, which takes the ad list as it
					// arrived.
					initViewPagerCircle(gg.getData());
				}
			} else if (this.type.equals("jj_gg")) {
				HouseGgData gg = (HouseGgData) data;
				// The bottom ad list is always replaced, never added to.
				mHouseMainAdAdapter.clearAll();
				mHouseMainAdAdapter.addData(gg.getData());
			}
		}
	}

	private void initGroup(final List<HouseZxGroupBean> group) {
		LinearLayout ll;
		// The grid is built only once. Later group responses leave the existing tiles as they are.
		if (topRoot.getChildCount() != 0) {
			return;
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each tile is a quarter of the screen width, so each row holds 4 tiles. The top and
		// bottom margins are scaled by screen density.
		int item = AppConfig.getScreenWidth() / 4;
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(item,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.CENTER;
		lp2.topMargin = (int) (10 * AppConfig.getScreenDensityDpi());
		lp2.bottomMargin = (int) (10 * AppConfig.getScreenDensityDpi());
		if (group == null) {
			return;
		}
		ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		ll.setLayoutParams(lp);
		LinearLayout l = null;
		for (int i = 0; i < group.size(); i++) {

			// Starts a new row at every fourth group and adds the finished row straight to
			// topRoot. For example, 6 groups give one row of 0 to 3 and a last row of 4 and 5.
			if (i % 4 == 0) {
				if (l != null) {
					topRoot.addView(l);
				}
				l = new LinearLayout(this);
				l.setLayoutParams(lp);
			}
			View view = LayoutInflater.from(this).inflate(
					R.layout.house_jj_top_item_layout, null);
			TextView txt = (TextView) view.findViewById(R.id.house_jj_1_txt_id);
			ImageView img = (ImageView) view
					.findViewById(R.id.house_jj_1_img_id);
			LinearLayout root = (LinearLayout) view
					.findViewById(R.id.house_jj_1_id);
			root.setLayoutParams(lp2);
			txt.setText(group.get(i).getName());
			HousePropertyApplication.display(HttpUrl.PATH
					+ group.get(i).getFace(), img, 0);
			// The position is kept as the view's tag so the shared click handler can find its
			// group.
			view.setTag(i);
			l.addView(view);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int po = (Integer) v.getTag();
					HouseZxGroupBean item = group.get(po);
					Intent in = new Intent();
					Bundle bu = new Bundle();
					bu.putString("id", item.getID());
					bu.putString("title", item.getName());
					bu.putInt("num", po);
					in.putExtras(bu);
					in.setClass(v.getContext(), HouseJjNewsActivity.class);
					v.getContext().startActivity(in);
					ActivityStartAndFinshAnimation.stackAnimation(HouseJjActivity.this);
				}
			});
		}
		// Only the last, possibly partial, row goes through the vertical wrapper ll before being
		// added to topRoot.
		if (l != null) {
			ll.addView(l);
			topRoot.addView(ll);
		}
	}

	@Override
	public void invokeType(String type) {
		this.type = type;
	}

	@Override
	protected void onResume() {
		if (AppConfig.isCallPhone) {
			// The call-phone flag makes resume mark city selection for this screen.
			AppConfig.isJjSelectCity = true;
		}
		super.onResume();
	}

	/**
	 * Called on both success and error, so the pull indicators stop whatever the result.
	 */
	private void stopRefresh() {
		if (mXListView != null) {
			mXListView.stop();
		}
		mPullToRefreshScrollView.onRefreshComplete();
	}

	@Override
	public void onLoadMore() {
		// Once the end is reached, pulling up opens the full news list at category 0 instead of
		// loading more.
		if (HousePropertyApplication.isLoadingEnd) {
			stopRefresh();
			Intent in = new Intent();
			in.putExtra("num", 0);
			in.putExtra("title", "家居资讯");
			in.setClass(this, HouseJjNewsActivity.class);
			startActivity(in);
			ActivityStartAndFinshAnimation.stackAnimation(this);
		} else {
			isRefresh = false;
			// The request reads mPageSize before it is increased, so the first load-more asks for
			// page 1.
			sendCmdGetNews();
			mPageSize++;
			super.onLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		// Marks this as a refresh so the next recommend response clears the old list.
		isRefresh = true;
		pageIndex = 1;
		// Pull-up is turned back on only while more pages remain.
		if (!HousePropertyApplication.isLoadingEnd) {
			mPullToRefreshScrollView.setMode(Mode.BOTH);
		}
		// Reloads only the bottom ads and recommendations. The groups and welcome ad are not
		// requested again.
		sendCmdGetGG();
		sendCmdGetRecommend();
		super.onRefresh();
	}

}
