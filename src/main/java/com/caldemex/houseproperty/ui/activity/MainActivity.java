/*
 * Builds the home screen of a property app: a horizontal row of twelve section shortcuts, a top
 * banner carousel, an advert list, recommended resale and rental grids, and a pageable news feed.
 * Each server call creates its own AppStringRequestTool with this activity as callback, and every
 * response arrives in invokeSeccess. invokeSeccess routes by mType, the tag last passed to
 * invokeType, so that field is the only link between a response and its handler. Dictionary and
 * city responses are also written to files under the cache directory. Pull-to-refresh, load-more
 * and onResume reset the shared paging state (isLoadingEnd, mPageSize, the isCallPhone flag) and
 * then re-send the home requests.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.tool.AppCallInvoke;
import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseEsfRecommendAdapter;
import com.caldemex.houseproperty.adapter.HouseMainAdAdapter;
import com.caldemex.houseproperty.adapter.HouseMainAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.abort.SharedBean;
import com.caldemex.houseproperty.framework.city.CityNameBean;
import com.caldemex.houseproperty.framework.city.CityNameData;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryData;
import com.caldemex.houseproperty.framework.esfhouse.EsfRecommenListBean;
import com.caldemex.houseproperty.framework.esfhouse.EsfRecommendBean;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.update.UpdateResponeBean;
import com.caldemex.houseproperty.framework.user.UserType;
import com.caldemex.houseproperty.framework.zx.HouseZxItemBean;
import com.caldemex.houseproperty.framework.zx.HouseZxItemData;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.activity.yezhu.HouseYzActivity;
import com.caldemex.houseproperty.ui.custorm.CustomProgressDialog;
import com.caldemex.houseproperty.ui.custorm.ListViewForScrollView;
import com.caldemex.houseproperty.ui.custorm.sortlistview.CharacterParser;
import com.caldemex.houseproperty.ui.custorm.sortlistview.PinyinComparator;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.AppUpdateUtils;
import com.caldemex.houseproperty.util.ExitApplication;
import com.caldemex.houseproperty.util.ExtendedHorizontalScrollView;
import com.caldemex.houseproperty.util.IScrollStateListener;
import com.caldemex.houseproperty.util.SerializeUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;
import com.yuzhi.fine.ui.pulltorefresh.PullToRefreshBase;
import com.yuzhi.fine.ui.pulltorefresh.PullToRefreshGridView;
import com.yuzhi.fine.ui.pulltorefresh.PullToRefreshScrollView;

import java.util.Collections;
import java.util.List;

public class MainActivity extends BaseActivity implements AppCallInvoke{

	/**
	 * Container for the twelve tab columns built in initTabColumn; their order in it decides which
	 * action a click runs.
	 */
	LinearLayout mRadioGroup_content;
	
	/**
	 * Horizontal scroller around the tab row; its scroll-edge callbacks show or hide the arrow
	 * views beside it.
	 */
	private ExtendedHorizontalScrollView scroller;
	/**
	 * News feed list holding the recommended items first and then paged news; only load-more is
	 * enabled on it.
	 */
	private LikeNeteasePull2RefreshListView mXListView;
	private ListViewForScrollView mListViewForScrollView;
	/**
	 * Outer pull-down container; its pull gesture calls onRefresh, and stopRefresh ends its
	 * spinner.
	 */
	private PullToRefreshScrollView mPullToRefreshScrollView;
	
	private PullToRefreshGridView mPullToRefreshEsfGridView;// 二手房推荐列表
	private PullToRefreshGridView mPullToRefreshZfGridView;// 租房推荐列表
	
	private HouseMainAdapter mHouseMainAdapter;
	private HouseMainAdAdapter mHouseMainAdAdapter;
	private HouseEsfRecommendAdapter mHouseZfRecommendAdapter;
	private HouseEsfRecommendAdapter mHouseEsfRecommendAdapter;
	
	/**
	 * One progress dialog shared by every request that shows it; it is created on first use and
	 * reused after that.
	 */
	private CustomProgressDialog mDialog;
	
	/**
	 * Once true, load-more stops fetching pages and opens the full news screen instead.
	 */
	private boolean isLoadingEnd;
	/**
	 * Index of the next news page to request, starting at 1; onLoadMore raises it after each
	 * request.
	 */
	private int mPageSize = 1;
	/**
	 * Tag of the response currently being delivered, set through invokeType and read by
	 * invokeSeccess.
	 */
	private String mType = "";
	
	/**
	 * Tab labels; index i here is both the label and the click action of column i in
	 * initTabColumn.
	 */
	private String mListName[] = {"新房", "二手房", "出租房", "掌上资讯", "看房团", "赣州家居", "幸运抽奖", "求职招聘", "房惠宝",
			"房产活动", "业主社区", "房贷计算器"};
	
	private void showDialog() {
		// Creates the dialog once, so repeated calls reuse the same instance.
		if (mDialog == null) mDialog = CustomProgressDialog.createDialog(this);
		mDialog.show();
	}
	
	private void dissMisDialog() {
		// The isShowing check lets several responses call this in a row without dismissing twice.
		if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		boolean isclick = getIntent().getBooleanExtra("click", false);//点击缓存的广告进入时，打开该广告
		if (isclick) {
			SerializeUtil<HouseGgBean> wel = new SerializeUtil<HouseGgBean>();
			// Reads the advert cached on disk; if the file is missing or unreadable the result is
			// null and nothing opens.
			HouseGgBean temp = wel.readyDataToFile(AppConfig.getDiskCacheDir() + AppConfig.mWelCacheFile);
			if (temp != null) {
				AppConfig.clickAdvartType(this, temp.getType(), temp.getTarget(), temp.getParam(), "", temp.getTitle(), temp.getID());
			}
		}
		// Has an empty body, so this call has no effect on startup.
		getLotAndLat();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_center_layout);
		// init must run before initTabColumn and refreshMainData, because it sets
		// mRadioGroup_content, the list views, both adapters and the scroll container that those
		// methods use.
		init();
		initTabColumn();
		refreshMainData();
		this.sendCmdGetShared();//获取分享
		
		SerializeUtil<List<EsfDictionaryBean>> ls = new SerializeUtil<List<EsfDictionaryBean>>();
		// Only Property.dat is checked: if it exists, none of the five requests below is sent, the
		// city request included. The cached files for the other dictionaries are not checked.
		if (ls.readyDataToFile(getCacheDir() + "/Property.dat") == null) {
			this.sendCmdGetData();//城市
			this.sendCmdGetDirect();//物业
			this.sendCmdGetDirectHx();//户型
			this.sendCmdGetDirectGm();//规模
			this.sendCmdGetMode();//出租房方式
		}
		//设置极光推送别名和标签
		com.caldemex.houseproperty.util.AppConfig.setJpushAliasAndTags(
				UserType.values()[SharedPreferencesUtil.getInstance()
						.getUserAuth()].name(), SharedPreferencesUtil
						.getInstance().getUserId());
		// Sends the version-check request tagged "update"; its response is passed to
		// AppUpdateUtils.showUpdateRemark.
		getUpdate();
	}
	
	/**
	 * On the first response this looks up the grid, creates the adapter with type 0 and attaches
	 * the click handler. Each later response only clears the adapter and refills it, so the grid
	 * shows just the latest list.
	 */
	private void initRcommendEsf(List<EsfRecommendBean> data) {
		findViewById(R.id.main_recommend_esf_root_id).setVisibility(View.VISIBLE);
		if (mHouseEsfRecommendAdapter == null) {
			mPullToRefreshEsfGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_esf_gridview);
			mHouseEsfRecommendAdapter = new HouseEsfRecommendAdapter(this);
			mHouseEsfRecommendAdapter.setType(0);
			mPullToRefreshEsfGridView.getRefreshableView().setAdapter(mHouseEsfRecommendAdapter);
			
			mPullToRefreshEsfGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Intent in = new Intent();
					Bundle bu = new Bundle();
					// The tapped item's ID is passed under "id" to the resale detail screen.
					bu.putString("id", mHouseEsfRecommendAdapter.getItem(arg2).getID());
					in.putExtras(bu);
					in.setClass(MainActivity.this, HouseEsDetailActivity.class);
					startThisActivity(in);
				}
			});
		}
		mHouseEsfRecommendAdapter.clear();
		mHouseEsfRecommendAdapter.addData(data);
	}
	
	/**
	 * Same as initRcommendEsf, but for the rental grid: adapter type 1, and a tap opens the rental
	 * detail screen.
	 */
	private void initRcommendZf(List<EsfRecommendBean> data) {
		findViewById(R.id.main_recommend_zf_root_id).setVisibility(View.VISIBLE);
		if (mHouseZfRecommendAdapter == null) {
			mPullToRefreshZfGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_zf_gridview);
			mHouseZfRecommendAdapter = new HouseEsfRecommendAdapter(this);
			mHouseZfRecommendAdapter.setType(1);
			mPullToRefreshZfGridView.getRefreshableView().setAdapter(mHouseZfRecommendAdapter);
			
			mPullToRefreshZfGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Intent in = new Intent();
					Bundle bu = new Bundle();
					bu.putString("id", mHouseZfRecommendAdapter.getItem(arg2).getID());
					in.putExtras(bu);
					in.setClass(MainActivity.this, HouseZfDetailActivity.class);
					startThisActivity(in);
				}
			});
		}
		mHouseZfRecommendAdapter.clear();
		mHouseZfRecommendAdapter.addData(data);
	}
	
	@Override
	protected void refreshMainData() {
		// After a phone call or a change of city the news list is cleared once, paging starts
		// again at the first page, and the flag is reset so this happens only once.
		if (AppConfig.isCallPhone) {//是否打电话
			mHouseMainAdapter.clearAll();
			mPageSize = 1;
			AppConfig.isCallPhone = false;
		}
		// Re-enables paging after an earlier end-of-feed, so the next load-more fetches pages
		// again.
		isLoadingEnd = false;
		mXListView.setIsClickMore(isLoadingEnd);
		this.sendCmdGetGGX();//首页资讯广告
		this.sendCmdGetGG();//首页头部广告
		// This call also sends the resale and rental recommendation requests.
		this.sendCmdGetRecommend();//获取资讯推荐
		super.refreshMainData();
	}
	
	
	private void getUpdate() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(UpdateResponeBean.class, HttpUrl.mUpdate, "update");
		at.setAppCallInvoke(this);
	}

	private void init() {
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		scroller = (ExtendedHorizontalScrollView) findViewById(R.id.scroller);
		// Each edge callback toggles only its own arrow view in the scroller's parent: reaching
		// the far right hides the right arrow, and scrolling away from that edge shows it again.
		scroller.setScrollStateListener(new IScrollStateListener() {
			public void onScrollMostRight() {
				((View)scroller.getParent()).findViewById(R.id.navigation_right)
						.setVisibility(View.INVISIBLE);
			}
			public void onScrollMostLeft() {
				((View)scroller.getParent()).findViewById(R.id.navigation_left).setVisibility(
						View.INVISIBLE);
			}
			public void onScrollFromMostLeft() {
				((View)scroller.getParent()).findViewById(R.id.navigation_left).setVisibility(
						View.VISIBLE);
			}
			public void onScrollFromMostRight() {
				((View)scroller.getParent()).findViewById(R.id.navigation_right)
						.setVisibility(View.VISIBLE);
			}
		});
		mXListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.main_news_listview_id);
		mListViewForScrollView = (ListViewForScrollView) findViewById(R.id.main_buttom_listview_id);
		findViewById(R.id.main_indicator).setVisibility(View.GONE);
		this.initViewPagerCircle();
		// The feed has pull-to-refresh turned off and manual load-more turned on; pulling down is
		// handled by the outer scroll container set up in initViewPagerCircle.
		mXListView.setScrollChild(true);
		mXListView.setCanRefresh(false);
		mXListView.setCanLoadMore(true);
		mXListView.setAutoLoadMore(false);
		mXListView.setOnRefreshListener(this);
		mXListView.setOnLoadListener(this);
		mTitle = ((TextView) findViewById(R.id.main_center_city_id));
		// The title starts with the stored city name; the "city" response replaces it when no city
		// has been chosen yet.
		mTitle.setText(SharedPreferencesUtil.getInstance().getCityName());
		mHouseMainAdapter = new HouseMainAdapter(this);
		mHouseMainAdAdapter = new HouseMainAdAdapter(this);
		mListViewForScrollView.setAdapter(mHouseMainAdAdapter);
		mXListView.setAdapter(mHouseMainAdapter);
		
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HouseZxItemBean item = mHouseMainAdapter.getItem(position);
				Intent in = new Intent();
				Bundle bu = new Bundle();
				// News items of type 1 open the picture-and-text detail screen, and all other
				// types open the plain detail screen. Both receive the item's id and face.
				if (item.getType() == 1) {
					in.setClass(MainActivity.this, HouseZxTwDetailActivity.class);
				} else in.setClass(MainActivity.this, HouseZxDetailActivity.class);
				bu.putString("id", item.getID());
				bu.putString("face", item.getFace()); 
				in.putExtras(bu);
				startThisActivity(in);
			}
		});
		
		
		mListViewForScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HouseGgBean temp = mHouseMainAdAdapter.getItem(position);
				// The advert's type, target and param decide what AppConfig.clickAdvartType opens,
				// the same path used at startup for the cached advert.
				AppConfig.clickAdvartType(MainActivity.this, temp.getType(), temp.getTarget(), temp.getParam(), "", temp.getTitle(), temp.getID());
			}
		});
		
	}
	
	public void startThisActivity(Intent in) {
		startActivity(in);
		ActivityStartAndFinshAnimation.stackAnimation(this);
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	
	@Override
	public void onBackPressed() {
		// Back leaves through ExitApplication.exit instead of just finishing this screen.
		ExitApplication.exit(this);
	}
	
	/**
	 * Opens a menu or a screen based on the id of the clicked view; ids not listed do nothing.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			mSlidingMenu.showMenu();
			break;
			
		case R.id.main_title_information:
			mSlidingMenu.showSecondaryMenu();
			break;
			
		case R.id.main_top_search_id:
			startChildActivity(HouseSearchActivity.class, 8);
			break;
			
		case R.id.main_title_select_city:
			Intent inx = new Intent();
			inx.setClass(this, HouseCityActivity.class);
			startActivity(inx);
			ActivityStartAndFinshAnimation.stackAnimation(this);
			break;
			
		case R.id.main_top_jj_id:
			Intent in = new Intent();
			Bundle bu = new Bundle();
			// The mall page address goes in the "id" extra, and type 1 is passed along with it to
			// HouseNlActivity.
			bu.putString("id", "http://mall.example");
			in.putExtras(bu);
			in.putExtra("type", 1);
			in.setClass(this, HouseNlActivity.class);
			startActivity(in);
			ActivityStartAndFinshAnimation.stackAnimation(this);
			break;
			
		case R.id.main_top_zx_id:
			startChildActivity(HouseZxActivity.class, 4);
			break;
			
		case R.id.recommend_esf_more_click_id:
			Intent esf = new Intent();
			// The same list screen serves both buttons: type 0 is resale here and type 1 is rental
			// below, matching the adapter types of the two grids.
			esf.putExtra("type", 0);
			esf.setClass(this, HouseEsfRecommendActivity.class);
			startThisActivity(esf);
			break;
			
		case R.id.recommend_zf_more_click_id:
			Intent zf = new Intent();
			zf.putExtra("type", 1);
			zf.setClass(this, HouseEsfRecommendActivity.class);
			startThisActivity(zf);
			
			break;
		}
	}
	
	private void sendCmdGetDirect() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// Tag "dic_property" routes the response to Property.dat, the file whose presence onCreate
		// checks before sending these dictionary requests.
		at.getRequest(EsfDictionaryData.class, HttpUrl.mDictionary + "?key=Property", "dic_property");
		at.setAppCallInvoke(this);
	}
	
	private void sendCmdGetDirectHx() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(EsfDictionaryData.class, HttpUrl.mDictionary + "?key=Apartment", "dic_Apartment");
		at.setAppCallInvoke(this);
	}
	
	private void sendCmdGetDirectGm() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(EsfDictionaryData.class, HttpUrl.mDictionary + "?key=Scale", "dic_Scale");
		at.setAppCallInvoke(this);
	}
	
	private void sendCmdGetGG() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// Tag "gg" fills the top carousel and its page counter, while "ggx" below fills the advert
		// list.
		at.getRequest(HouseGgData.class, HttpUrl.mGg + "?key=home_top_new", "gg");
		at.setAppCallInvoke(this);
	}
	
	private void sendCmdGetMode() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// Tag "Leasemode" writes the rental-mode dictionary to Leasemode.dat.
		at.getRequest(EsfDictionaryData.class, HttpUrl.mDictionary + "?key=Leasemode", "Leasemode");
		at.setAppCallInvoke(this);
	}
	
	private void sendCmdGetGGX() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseGgData.class, HttpUrl.mGg + "?key=home_banner", "ggx");
		at.setAppCallInvoke(this);
	}
	
	private void sendCmdGetRecommend() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// Fetches the first page of 10 recommended items; invokeSeccess keeps at most 3 of them.
		at.getRequest(HouseZxItemData.class, HttpUrl.mZxItem + "?Recommend=true&pagesize=10&pageindex=1", "recommend");
		at.setAppCallInvoke(this);
		// The resale and rental recommendation requests are chained here, so every refresh path
		// that calls this also reloads both grids.
		this.sendCmdRecommedEsf();
		this.sendCmdRecommedZf();
	}
	
	private void sendCmdGetNews() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// Uses the current mPageSize; onLoadMore raises it only after this request has been built.
		// Example: the first load-more asks for page 1 and leaves mPageSize at 2.
		at.getRequest(HouseZxItemData.class, HttpUrl.mZxItem + "?group=0&pagesize=10&pageindex=" + mPageSize, "recommend_news");
		at.setAppCallInvoke(this);
	}
	
	private void sendCmdGetData() {
		// The city list is requested only while the stored city id is "-1".
		if (SharedPreferencesUtil.getInstance().getCityId().equals("-1")) {
			AppStringRequestTool<IRespone> ar = new AppStringRequestTool<IRespone>();
			ar.getRequest(CityNameData.class, HttpUrl.mArea, "city");
			ar.setAppCallInvoke(this);
		}
	}
	
	private void sendCmdGetShared(){
		// Shows the shared progress dialog, which any response or error then dismisses.
		this.showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(SharedBean.class, HttpUrl.mShared + "?share=true", "shared");
		at.setAppCallInvoke(this);
	}

	
	private void sendCmdRecommedEsf() {
		this.showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(EsfRecommenListBean.class, HttpUrl.updateRecommedEsf, "recommend_esf");
		at.setAppCallInvoke(this);
	}
	
	private void sendCmdRecommedZf() {
		this.showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(EsfRecommenListBean.class, HttpUrl.updateRecommedZf, "recommend_zf");
		at.setAppCallInvoke(this);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// Every response, including one with null data, ends both refresh indicators and dismisses
		// the shared dialog. The first response to arrive hides the dialog even if other requests
		// are still pending.
		this.stopRefresh();
		this.dissMisDialog();
		if (data == null) return;
		// This first chain handles the recommendation grids and the update check. The chain below
		// handles every other tag, and each tag matches only one branch.
		if (mType.equals("recommend_esf")) {
			EsfRecommenListBean temp = (EsfRecommenListBean)data;
			initRcommendEsf(temp.getData());
		} else if (mType.equals("recommend_zf")) {
			EsfRecommenListBean temp = (EsfRecommenListBean)data;
			initRcommendZf(temp.getData());
		} else if (mType.equals("update")) {
			UpdateResponeBean update = (UpdateResponeBean)data;
			AppUpdateUtils updateUtils = new AppUpdateUtils();
			updateUtils.showUpdateRemark(update, true, this);
		}
		if (mType.equals("shared")){//获取分享相关
			SharedBean gg=(SharedBean)data;
			// Stores the share data in a static field of AppConfig, where other screens can read
			// it.
			com.caldemex.houseproperty.util.AppConfig.mShared=gg;
		}else if (mType.equals("gg")) {
			HouseGgData gg = (HouseGgData)data;
			// The counter is set only for a non-empty list. Example: with 4 banners it shows total
			// 4, selected 1, and the first banner's title. The list is passed to the carousel
			// either way.
			if (gg.getData() != null && gg.getData().size() != 0) {
				findViewById(R.id.main_top_advert_txt_root_id).setVisibility(View.VISIBLE);
				TextView num = (TextView) findViewById(R.id.main_ad_top_num_txt);
				TextView select = (TextView) findViewById(R.id.main_ad_top_num_txt_select);
				TextView title = (TextView) findViewById(R.id.main_ad_title_id);
				num.setText(gg.getData().size() + "");
				title.setText(gg.getData().get(0).getTitle());
				select.setText("1");
			}
			initViewPagerCircle(gg.getData());
		} else if (mType.equals("ggx")) {
			HouseGgData gg = (HouseGgData)data;
			// Replaces the whole advert list with the new response instead of appending to it.
			mHouseMainAdAdapter.clearAll();
			mHouseMainAdAdapter.addData(gg.getData());
			// Scrolls by zero after the list content changes.
			mPullToRefreshScrollView.scrollBy(0, 0);
		} else if (mType.equals("Leasemode")) {
			EsfDictionaryData dic = (EsfDictionaryData)data;
			SerializeUtil<List<EsfDictionaryBean>> ls = new SerializeUtil<List<EsfDictionaryBean>>();
			ls.writeDataToFile(dic.getData(), getCacheDir() + "/Leasemode.dat");
		}
		else if (mType.equals("recommend")) {
			HouseZxItemData item = (HouseZxItemData)data;
			List<HouseZxItemBean> list = item.getData();
			// isRefresh is true after a pull-down and false after load-more, so only a refresh
			// drops the old recommended items first.
			if (isRefresh) {
				mHouseMainAdapter.clearRecommend();
			}
			// Keeps at most the first three items. Example: 10 items become 3, and 2 items stay 2.
			if (list != null && list.size() > 0 && list.size() > 3) list = list.subList(0, 3);
			mHouseMainAdapter.addRecommendData(list);
			// The feed sits inside a scroll view, so its height is recomputed from its children
			// after each change.
			LikeNeteasePull2RefreshListView.setListViewHeightBasedOnChildren(mXListView);
		} else if (mType.equals("recommend_news")) {
			HouseZxItemData item = (HouseZxItemData)data;
			List<HouseZxItemBean> temp = item.getData();
			// A page shorter than the page size of 10 means the server has no more, so load-more
			// switches to opening the full news screen. A null page leaves the flag unchanged.
			if (temp != null && temp.size() < 10) {
				mXListView.setIsClickMore(true);
				isLoadingEnd = true;
			}
			// 去掉与推荐资讯重复的条目
			List<HouseZxItemBean> list = mHouseMainAdapter.getecommend();
			if (list != null && temp != null) {
				// For each recommended id, only the first matching item in the new page is
				// removed, because of the break. Example: recommended A, B, C and page B, D, B
				// leave D, B.
				for (int i=0;i<list.size();i++) {
					String id = list.get(i).getID();
					for (int j=0;j<temp.size();j++) {
						String jid = temp.get(j).getID();
						if (id.equals(jid)) {
							temp.remove(j);
							j--;
							break;
						}
					}
				}
			}
			// Checked before this page is added. Once the adapter reports 50 or more, this page is
			// still appended, but later load-more calls open the full news screen.
			if (mHouseMainAdapter.getRecommendNewsCount() >= 50) {
				mXListView.setIsClickMore(true);
				isLoadingEnd = true;
			}
			mHouseMainAdapter.addRecommenedNews(temp);
			LikeNeteasePull2RefreshListView.setListViewHeightBasedOnChildren(mXListView);
		} else if (mType.equals("dic_Scale")) {
			EsfDictionaryData dic = (EsfDictionaryData)data;
			SerializeUtil<List<EsfDictionaryBean>> ls = new SerializeUtil<List<EsfDictionaryBean>>();
			ls.writeDataToFile(dic.getData(), getCacheDir() + "/Scale.dat");
		} else if (mType.equals("dic_property")) {
			EsfDictionaryData dic = (EsfDictionaryData)data;
			SerializeUtil<List<EsfDictionaryBean>> ls = new SerializeUtil<List<EsfDictionaryBean>>();
			ls.writeDataToFile(dic.getData(), getCacheDir() + "/Property.dat");
		} else if (mType.equals("dic_Apartment")) {
			EsfDictionaryData dic = (EsfDictionaryData)data;
			SerializeUtil<List<EsfDictionaryBean>> ls = new SerializeUtil<List<EsfDictionaryBean>>();
			ls.writeDataToFile(dic.getData(), getCacheDir() + "/Apartment.dat");
		}
		else if (mType.equals("city")) {
			CityNameData cn = (CityNameData)data;
			final List<CityNameBean> quCityNames = cn.getData();
			if (quCityNames != null && !quCityNames.isEmpty()) {
				mTitle.setText(quCityNames.get(0).getName());
				SharedPreferencesUtil.getInstance().setCityName(quCityNames.get(0).getName());
				SharedPreferencesUtil.getInstance().setCityId(quCityNames.get(0).getID());
				new Thread() {
					public void run() {
						CharacterParser characterParser = CharacterParser.getInstance();
						PinyinComparator pinyinComparator = new PinyinComparator();
						for (int i=0;i<quCityNames.size();i++) {
							// Each city's index letter is the upper-cased first letter of the
							// pinyin of the first character of its name.
							String st = characterParser.getSelling(quCityNames.get(i).getName().substring(0, 1));
							st = st.substring(0, 1).toUpperCase(); 
							quCityNames.get(i).setCname(st);
						}
						// Runs before the sort, so it stores the same first city's id that was
						// already saved above.
						SharedPreferencesUtil.getInstance().setCityId(quCityNames.get(0).getID());
						//排序
				        Collections.sort(quCityNames, pinyinComparator);
				        SerializeUtil<List<CityNameBean>> su = new SerializeUtil<List<CityNameBean>>();
				        su.writeDataToFile(quCityNames, getCacheDir() + "/city.dat");
				        // The list is cleared after it has been written to city.dat, which empties
				        // the list held by the response object as well.
				        quCityNames.clear();
						super.run();
					}
				}.start();
			}
		}
	}
	
	@Override
	protected void advertSelectPage(int page, HouseGgBean item) {
		TextView select = (TextView) findViewById(R.id.main_ad_top_num_txt_select);
		TextView title = (TextView) findViewById(R.id.main_ad_title_id);
		// Pages are zero-based while the counter is one-based. Example: page 0 shows "1".
		select.setText((page + 1) + "");
		if (item != null) title.setText(item.getTitle());
		super.advertSelectPage(page, item);
	}
	
	private void getLotAndLat() {
	}
	
	@Override
	protected void onResume() {
		// After a city change from elsewhere, both lists are emptied, paging is re-enabled and the
		// feed is reloaded by the base onResume, once per flag set.
		if (AppConfig.isJjSelectCity) {
			if (mHouseMainAdapter != null) mHouseMainAdapter.clearAll();
			if (mHouseMainAdAdapter != null) mHouseMainAdAdapter.clearAll();
			isLoadingEnd = false;
			mXListView.setIsClickMore(isLoadingEnd);
			AppConfig.isJjSelectCity = false;
			// Setting this flag makes the next refreshMainData call clear the feed and restart
			// paging at page 1.
			AppConfig.isCallPhone = true;
		}
		super.onResume();
	}
	

	@Override
	public void invokeError(int code) {
		this.stopRefresh();
		this.dissMisDialog();
		
	}

	@Override
	public void invokeType(String type) {
		// Each request passes its tag here, and the next invokeSeccess call is routed by this
		// value.
		mType = type;
	}
	
	private void stopRefresh() {
		// mXListView is null-checked but the scroll container is not; both are set in init, so
		// this assumes init has run.
		if (mXListView != null) mXListView.stop();
		mPullToRefreshScrollView.onRefreshComplete();
	}
	
	@Override
	public void onLoadMore() {
		if (isLoadingEnd) {
			this.stopRefresh();
			// Once the feed has ended, tapping load-more opens the full news section instead of
			// fetching another page.
			startChildActivity(HouseZxActivity.class, 4);//加载更多资讯
		} else {
			isRefresh = false;
			this.sendCmdGetNews();
			mPageSize++;
			super.onLoadMore();
		}
	}
	
	@Override
	public void onRefresh() {
		this.showDialog();
		isRefresh = true;
		// Resets the base class pageIndex only; mPageSize, which the news feed uses, is unchanged
		// here.
		pageIndex = 1;
		// The advert list is emptied at once and refilled when the "ggx" response arrives.
		mHouseMainAdAdapter.clearAll();
		this.sendCmdGetGGX();//首页广告
		this.sendCmdGetGG();
		this.sendCmdGetRecommend();//推荐
		super.onRefresh();
	}
	
	protected void initViewPagerCircle() {
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// Only pull-down is enabled, and the pull gesture is forwarded to this activity's
		// onRefresh.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						MainActivity.this.onRefresh();
					}
				});
	}
	
	private void initTabColumn() {
		mRadioGroup_content.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The bound of 12 matches the 12 labels in mListName; a larger bound would index past the
		// array.
		for (int i = 0; i <  12; i++) {
			LinearLayout ll = new LinearLayout(this);
			ll.setClickable(true);
			ll.setLayoutParams(params);
			ll.setGravity(Gravity.CENTER_VERTICAL);
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this,R.style.mian_top_category_scroll_view_item_text);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(12, 5, 12, 5);
			// Columns get ids 0 to 11, but the click handler finds the tapped column by its
			// position in the container, not by this id.
			columnTextView.setId(i);
			columnTextView.setText(mListName[i]);
			columnTextView.setAlpha(80.0f);
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Compares each column's first child with the clicked view; the matching index
					// picks the action in the switch below.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						LinearLayout rootView = (LinearLayout) mRadioGroup_content.getChildAt(i);
						View localView = rootView.getChildAt(0);
						if (localView == v) {
							switch (i) {
							// Columns 0, 1 and 2 all open HouseEsfActivity and differ only in the
							// number passed to startChildActivity: 2, 0 and 1.
							case 0:
								startChildActivity(HouseEsfActivity.class, 2);
								break;
								
							case 1:
								startChildActivity(HouseEsfActivity.class, 0);
								break;
								
							case 2:
								startChildActivity(HouseEsfActivity.class, 1);
								break;
								
							case 3:
								startChildActivity(HouseZxActivity.class, 4);
								break;
								
							case 4:
								startChildActivity(HouseKftMainActivity.class, 0);
								break;
								
							case 5:
								startChildActivity(HouseJjActivity.class, 3);
								break;
								
							case 6:
								Intent cj = new Intent();
								// The lottery opens only for a logged-in user; otherwise the login
								// screen opens instead.
								if(SharedPreferencesUtil.getInstance().getIsLogin()==false){
									cj.setClass(MainActivity.this, HouseLoginActivity.class);
									startThisActivity(cj);
								} else{
									cj.setClass(MainActivity.this, HouseLotteryActivity.class);
									startThisActivity(cj);
								}
								break;
								
							case 7:
								startChildActivity(HouseQzActivity.class, 6);
								break;
								
							case 8:
								// Columns 8 and 9 both open HouseNlActivity with a fixed page
								// address in "id", using type 4 and type 2.
								Intent in2 = new Intent();
								Bundle bu2 = new Bundle();
								bu2.putString("id", "http://mall.example");
								in2.putExtras(bu2);
								in2.putExtra("type", 4);
								in2.setClass(MainActivity.this, HouseNlActivity.class);
								startActivity(in2);
								ActivityStartAndFinshAnimation.stackAnimation(MainActivity.this);
								break;
								
							case 9:
								Intent in1 = new Intent();
								Bundle bu1 = new Bundle();
								bu1.putString("id", "http://hd.example");
								in1.putExtras(bu1);
								in1.putExtra("type", 2);
								in1.setClass(MainActivity.this, HouseNlActivity.class);
								startActivity(in1);
								ActivityStartAndFinshAnimation.stackAnimation(MainActivity.this);
								break;
								
							case 10:
								startChildActivity(HouseYzActivity.class, 0);
								break;
								
							case 11:
								startChildActivity(HouseCalActivity.class, 0);
								break;
								
							default:
								break;
							}
						}
					}
				}
			});
			// Every column and wrapper shares one LayoutParams object, so the 5-pixel side margins
			// set in the loop apply to all of them.
			ll.addView(columnTextView, params);
			mRadioGroup_content.addView(ll, params);
		}
	}
}
