/*
 * Shows new-house listings in two modes: a paged, pull-to-refresh list sorted by distance from a
 * stored position, and a set of pages, one per area of the current city, switched through a
 * scrollable tab row. On start it requests a full-screen ad and a banner, builds the list mode
 * through initArara, and fetches the area list only the first time the area button is clicked.
 * Every network reply arrives in invokeSeccess, which branches on the tag given to getRequest.
 * After that, the two modes are switched by showing and hiding views. pageindex and isRefresh are
 * shared by the list's listeners and the reply handler, and currentX carries the tab underline's
 * position from one animation to the next.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseNewsAdapter;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.city.CityNameBean;
import com.caldemex.houseproperty.framework.city.CityNameData;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.newhouse.NewHouseBean;
import com.caldemex.houseproperty.framework.newhouse.NewHouseData;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.custorm.ColumnHorizontalScrollView;
import com.caldemex.houseproperty.ui.fragment.FragmentViewPagerAdapter;
import com.caldemex.houseproperty.ui.fragment.HouseChildFragment;
import com.caldemex.houseproperty.ui.fragment.MyBaseFragment;
import com.caldemex.houseproperty.ui.sqlite.service.NewHouseService;
import com.caldemex.houseproperty.ui.sqlite.service.ServiceFactory;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HouseNewsActivity extends MyBaseActivity {
	/**
	 * Page number sent to the new-house request. A pull-to-refresh resets it to 1 and each
	 * load-more adds one, so its value always names the page that the next reply belongs to.
	 */
	private int pageindex = 1;
	/**
	 * Tells the reply handler whether to clear the adapter first (refresh) or to append to it
	 * (load more).
	 */
	private boolean isRefresh = true;
	private ViewPager mViewPager,mViewPagerArea;
	private FragmentViewPagerAdapter frag,fragArea;
	private LinearLayout mViewPagerRoot;
	private TextView mTextViewOne, mTextViewTwo;
	private LinearLayout mTextViewRoot,mTextViewQyRoot;
	// 点击文字选按钮
	private boolean isClickText;
	private HouseNewsAdapter mAdapter;
	private LikeNeteasePull2RefreshListView mAreaListView;
	// 是否选择了新房分类的数据
	private boolean isSelectFj, isSelectArae;
	// 是否点击了切换新房分类的板快(fq=房区)
	private boolean isSelectAreaBg;
	/**
	 * Fragments for the top pager (mListView) and the area pager (mListViewArea). Each list is
	 * filled once, when its adapter is first created, and is indexed by page position.
	 */
	private List<Fragment> mListView,mListViewArea;
	// 点击编辑的按钮（查看新房和二手房）
	private RelativeLayout mEditText;
	// 第几个页面
	private int mType;
	/**
	 * Local store of tapped listings, shared with every child fragment through setmSerVices.
	 */
	private NewHouseService mSerVices;
	// 屏幕的宽度
		private int mScreenWidth;
		
		
		// 横向滚动
		private ColumnHorizontalScrollView mColumnHorizontalScrollView;
		LinearLayout mRadioGroup_content;
		LinearLayout ll_more_columns;
		RelativeLayout rl_column;
		private ImageView button_more_columns;
		public ImageView shade_left;
		public ImageView shade_right;
		// 动画图片
		private View mView;
		// 底下横线的开始座标
		private float currentX;
		// 点击的时候需要选择那一个的index
		private int columnSelectIndex = 0;
		// 横向滚动的按钮的宽度
		private int mItemWidth = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate runs.
		setContentView(R.layout.house_news_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		// Both ad requests are sent before any view is looked up. Their replies come back later
		// through invokeSeccess. initView and the findViewById calls must run before getIntentData
		// and initArara, which change the visibility of these views.
		sendCmdGetWelGg();
		sendCmdGetTopGg();
		mSerVices = ServiceFactory.getInstance(this).getMNewHouseService();
		mScreenWidth = AppConfig.getScreenWidth();
		mViewPager = (ViewPager) findViewById(R.id.news_viewpager);
		mViewPagerArea = (ViewPager) findViewById(R.id.news_area_viewpager);
		mViewPagerRoot = (LinearLayout) findViewById(R.id.news_viewpager_root_id);
		mTextViewOne = (TextView) findViewById(R.id.news_txt_one_id);
		mTextViewTwo = (TextView) findViewById(R.id.news_txt_two_id);
		mTextViewRoot = (LinearLayout) findViewById(R.id.news_txt_root_id);
		mTextViewQyRoot = (LinearLayout) findViewById(R.id.house_news_qy_root_id);
		mEditText = (RelativeLayout) findViewById(R.id.main_title_information);
		((TextView) findViewById(R.id.title_content)).setText("新房");
		initView();
		getIntentData();
		super.init();
		initArara();
	}

	private void initAreaListView() {
		// Requests page pageindex (1 at first) before the list view is set up. The reply is
		// handled by the area_select branch of invokeSeccess.
		sendCmdGetAreaData();
		mAreaListView = (LikeNeteasePull2RefreshListView) findViewById(R.id.area_listview_id);
		mAreaListView.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh starts again at page 1, and isRefresh makes the reply handler clear
				// the old rows before it adds the new ones.
				pageindex = 1;
				isRefresh = true;
				sendCmdGetAreaData();
			}

		});
		mAreaListView.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Load-more asks for the next page and keeps the existing rows.
				pageindex++;
				isRefresh = false;
				sendCmdGetAreaData();
			}
		});
		mAreaListView.setCanRefresh(true);
		mAreaListView.setVisibility(View.VISIBLE);
		mAdapter = new HouseNewsAdapter(HouseNewsActivity.this);
		mAreaListView.setAdapter(mAdapter);
		mAreaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Records the tapped listing in the local store, keyed by its ID, before opening
				// the detail screen. The whole bean is passed along with its ID and status as
				// separate extras.
				NewHouseBean item = mAdapter.getItem(position);
				mSerVices.insert(item, "ID",item.getID());
				Intent in = new Intent();
				Bundle bu = new Bundle();
				bu.putSerializable("data", item);
				bu.putString("id", item.getID());
				bu.putString("statu", item.getStatus());
				in.putExtras(bu);
				in.setClass(view.getContext(), HouseNewDetailActivity.class);
				startThisActivity(in);
			}
		});
	}

	// ===================================广告数据===============================begin
	// -------------------------------------设置全屏广告开始-----------begin
	private void startGgActivity(String url, int type, int target, String pan,String title,String adId) {
		// Opens the full-screen ad screen. The banner image, the param value (as "pan"), the type
		// and the target go in a bundle, while the title and ad id are put on the intent directly.
		// putExtras merges both into the same extras.
		Intent in = new Intent();
		Bundle bu = new Bundle();
		bu.putString("url", url);
		bu.putString("pan", pan);
		bu.putInt("type", type);
		bu.putInt("target", target);
		in.putExtra("title", title);
		in.putExtra("adId", adId);
		in.putExtras(bu);
		in.setClass(this,HouseFullScreenActivity.class);
		startThisActivity(in);
	}

	// -------------------------------------设置全屏广告结束-----------end
	private void sendCmdGetWelGg() {
		// The key parameter new_house_full selects the full-screen ad, and the tag wel_gg routes
		// the reply. The banner request below differs only in its key (new_house_banner) and its
		// tag (top_gg).
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseGgData.class, HttpUrl.mGg + "?key=new_house_full", "wel_gg");
		at.setAppCallInvoke(this);
	}
	private void sendCmdGetTopGg() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseGgData.class, HttpUrl.mGg + "?key=new_house_banner", "top_gg");
		at.setAppCallInvoke(this);
	}
	// ===================================广告数据===============================end
	@Override
	protected void initSendCmdGetData() {
		super.initSendCmdGetData();
	}

	private void sendCmdGetArea() {
		// Shows the progress dialog and requests the areas of the city id stored in shared
		// preferences. The reply carries no tag that the handler checks explicitly, so it ends up
		// in the final else branch.
		showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(CityNameData.class, HttpUrl.mArea + "/" + SharedPreferencesUtil.getInstance()
				.getCityId(), "area");
		at.setAppCallInvoke(this);
	}

	private void sendCmdGetAreaData() {
		AppStringRequestTool<IRespone> art = new AppStringRequestTool<IRespone>();
		// Pages are 20 rows each. The handler enables load-more only when a reply brings back at
		// least 20 rows, so a short page marks the end of the list.
		art.getRequest(NewHouseData.class, HttpUrl.mNewHouse + "?pagesize=20&pageindex="+pageindex, "area_select");
		art.setAppCallInvoke(this);
	}

	/**
	 * Branches on the inherited type field, compared with the request tags. wel_gg opens the first
	 * ad, but only if its banner is not empty. area_select stops the list's refresh or load
	 * animation, clears the rows on refresh, and sorts the page by distance. The loaded page is
	 * appended only if it is not empty, and only then is isSelectFj set, so initArara can reuse
	 * the list. top_gg hands a non-empty banner list to the banner pager. Any other tag is treated
	 * as the area reply: it builds the tab row and the area pager, and sets isSelectArae so later
	 * clicks only switch views.
	 */
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		super.invokeSeccess(data);
		if (data != null) {
			// In this branch the local int type shadows the field, but only after the field has
			// been read.
			if(this.type.equals("wel_gg"))
			{
				HouseGgData wc = (HouseGgData) data;
				List<HouseGgBean> temp = wc.getData();
				if(temp != null && temp.size() >0)
				{
					String url = wc.getData().get(0).getBanner();
					int type = wc.getData().get(0).getType();
					int target = wc.getData().get(0).getTarget();
					String webUrl = wc.getData().get(0).getParam();
					if (!StringUtil.isEmptyString(url)) {
						startGgActivity(url, type, target, webUrl,wc.getData().get(0).getTitle(),wc.getData().get(0).getID());
					}
				}
			}else if (this.type.equals("area_select")) {
				mAreaListView.stop();
				if (isRefresh) {
					mAdapter.clearAll();
				}
				NewHouseData temp = (NewHouseData) data;
				List<NewHouseBean> list = calDistance(temp.getData());
				// Example: a page of 20 rows turns load-more on, and a page of 7 turns it off. A
				// null list, from an empty reply, also turns it off.
				if(list != null && list.size() >= 20)
				{
					mAreaListView.setCanLoadMore(true);
					mAreaListView.setAutoLoadMore(true);
				}else
				{
					mAreaListView.setCanLoadMore(false);
					mAreaListView.setAutoLoadMore(false);
				}
				if (list != null && list.size() > 0) {
					mAdapter.addData(list);
					isSelectFj = true;
				}
			}else if(this.type.equals("top_gg"))
			{
				HouseGgData wc = (HouseGgData) data;
				List<HouseGgBean> temp = wc.getData();
				if(temp != null && temp.size() >0)
				{
					initViewPagerCircle();
					setViewPagerData(temp);
				}
					
			}
			else {
				CityNameData cd = (CityNameData) data;
				initTabColumn(cd.getData());
				newViewPager(cd.getData());
				isSelectArae = true;
				
			}
		}
	}
//----------------------------------------------根据经纬度列出距离生成器最近的数据-------------------------------
	
	private List<NewHouseBean> calDistance(List<NewHouseBean> list) {
		// Returns null for a null or empty list, which the caller checks for. For each bean it
		// sets the distance from the stored position to the bean's location, then sorts the list
		// in place with NewHouseBean's natural order. The location must look like "116.40,39.90",
		// with the first value read as longitude and the second as latitude. Each value needs at
		// least two integer digits and must not start with 0 or a minus sign. Values such as
		// "9.5,39.9" or "-73.9,40.7" fail the pattern. Empty or unmatched locations get
		// Integer.MAX_VALUE as their distance.
		if (list != null && list.size() != 0) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				String loc = list.get(i).getLocation();
				if (!StringUtil.isEmptyString(loc)) {
					Pattern pat = Pattern.compile("^[1-9][0-9]+\\.[0-9]+,[1-9][0-9]+\\.[0-9]+$");
					Matcher mat = pat.matcher(loc);
					if (mat.find()) {
						String[] l = loc.split(",");
						double lon = Double.parseDouble(l[0]), lat = Double.parseDouble(l[1]);
						// The stored point is built with lat first and lot second, matching
						// LatLng's latitude-then-longitude order.
						LatLng p1 = new LatLng(HousePropertyApplication.lat, HousePropertyApplication.lot);
						LatLng p2 = new LatLng(lat, lon);
						double dis = DistanceUtil.getDistance(p1, p2);
						list.get(i).setCalLocation(dis);
					} else {
						list.get(i).setCalLocation(Integer.MAX_VALUE);
					}
				} else {
					list.get(i).setCalLocation(Integer.MAX_VALUE);
				}
			}
			Collections.sort(list);
			return list;
		}
		return null;
	}
	@Override
	public void invokeError(int code) {
		super.invokeError(code);
	}

	private void getIntentData() {
		// Type 0 shows the row of two text tabs. mType also decides how many pages the top pager
		// gets, and which screen the information button opens.
		mType = getIntent().getExtras().getInt("type");
		if (mType == 0) {
			mTextViewRoot.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		// Both branches give the same visibility: the top pager is shown, and the area pager, the
		// area header and the list are hidden. Only the else branch builds the pager. click sets
		// isClickText just after the first call, so that first call is the one that creates the
		// fragments, and the frag == null check stops a second build.
		findViewById(R.id.news_house_fq_click_id).setBackgroundColor(getResources().getColor(R.color.transparent));
		if (isClickText) {
			mViewPagerRoot.setVisibility(View.VISIBLE);
			mViewPagerArea.setVisibility(View.GONE);
			mViewPager.setVisibility(View.VISIBLE);
			mTextViewQyRoot.setVisibility(View.GONE);
			if (mAreaListView != null) {
				mAreaListView.setVisibility(View.GONE);
			}
			if (mType == 0) {
				mTextViewRoot.setVisibility(View.VISIBLE);
			} else {
				mEditText.setVisibility(View.VISIBLE);
			}
		} else {
			mViewPagerRoot.setVisibility(View.VISIBLE);
			mViewPagerArea.setVisibility(View.GONE);
			mViewPager.setVisibility(View.VISIBLE);
			mTextViewQyRoot.setVisibility(View.GONE);
			if (mAreaListView != null) {
				mAreaListView.setVisibility(View.GONE);
			}
			int size;
			// Type 0 gets two pages, for the two text tabs, and any other type gets one page.
			if (mType == 0) {
				mTextViewRoot.setVisibility(View.VISIBLE);
				size = 2;
			} else {
				mEditText.setVisibility(View.VISIBLE);
				size = 1;
			}
			if (frag == null) {
				frag = new FragmentViewPagerAdapter(getSupportFragmentManager());
				if(mListView ==null)
				{
					mListView = new  ArrayList<Fragment>();
				}
				for (int i = 0; i < size; i++) {
					HouseChildFragment temp = new HouseChildFragment(i, mType);
					temp.setmSerVices(mSerVices);
					mListView.add(temp);
				}
				frag.setViewPagerAdapter(mViewPager, mListView);
				frag.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

					@Override
					public void onExtraPageSelected(int i) {
						((HouseChildFragment) mListView.get(i)).notifyData();
						changeTitlte(i);
						super.onExtraPageSelected(i);
					}

				});
				((HouseChildFragment) mListView.get(0)).notifyData();
			}
		}
	}

	// 区域
	private void newViewPager(List<CityNameBean>list) {
		// Switches to area mode and builds one child fragment per area, tagged with that area's
		// ID. An empty or null list leaves the screen as it is.
		if(list != null && list.size() > 0)
		{
			if (mAreaListView != null) {
				mAreaListView.setVisibility(View.GONE);
			}
			mViewPagerArea.setVisibility(View.VISIBLE);
			mViewPager.setVisibility(View.GONE);
			mViewPagerRoot.setVisibility(View.VISIBLE);
			mTextViewQyRoot.setVisibility(View.VISIBLE);
			mTextViewRoot.setVisibility(View.GONE);
			if (fragArea == null) {
				fragArea = new FragmentViewPagerAdapter(getSupportFragmentManager());
				if(mListViewArea ==null)
				{
					mListViewArea = new  ArrayList<Fragment>();
				}
				for (int i = 0; i < list.size(); i++) {
					HouseChildFragment item =  new HouseChildFragment(i, mType);
					item.setCityType(list.get(i).getID());
					item.setmSerVices(mSerVices);
					mListViewArea.add(item);
				}
				fragArea.setViewPagerAdapter(mViewPagerArea, mListViewArea);
				fragArea.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
					
					@Override
					public void onExtraPageSelected(int i) {
						 ((MyBaseFragment)mListViewArea.get(i)).notifyData();
						 // Keeps the tab row in step with swipes: it highlights the tab, scrolls
						 // it to the centre and moves the underline.
						 selectTab(i);
						super.onExtraPageSelected(i);
					}
				});
				// The offscreen limit equals the number of areas, so every area page stays alive
				// once created.
				mViewPagerArea.setOffscreenPageLimit(list.size());
				((MyBaseFragment)mListViewArea.get(0)).notifyData();
			}
		}
	}

	private void changeTitlte(int i) {
		// 0 highlights the first text tab and 1 the second. Any other value, such as the 3 passed
		// from initArara, resets both to black on a transparent background.
		switch (i) {
		case 0:
			mTextViewOne.setTextColor(getResources().getColor(android.R.color.white));
			mTextViewOne.setBackgroundResource(R.drawable.kp_bg);
			mTextViewTwo.setTextColor(getResources().getColor(android.R.color.black));
			mTextViewTwo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			break;
		case 1:
			mTextViewTwo.setTextColor(getResources().getColor(android.R.color.white));
			mTextViewTwo.setBackgroundResource(R.drawable.kp_bg);
			mTextViewOne.setTextColor(getResources().getColor(android.R.color.black));
			mTextViewOne.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			break;
		default:
			mTextViewTwo.setTextColor(getResources().getColor(android.R.color.black));
			mTextViewOne.setTextColor(getResources().getColor(android.R.color.black));
			mTextViewOne.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			mTextViewTwo.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			break;
		}
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		case R.id.main_title_information:
			Intent in = new Intent();
			// Type 1 opens HouseEsIssuseActivity, and any other type opens HouseCzIssuseActivity.
			if (mType == 1) {
				in.setClass(this, HouseEsIssuseActivity.class);
			} else {
				in.setClass(this, HouseCzIssuseActivity.class);
			}
			startThisActivity(in);
			break;
		case R.id.news_txt_one_root_id:
			// initData runs before isClickText is set, so the first tap on either text tab takes
			// the branch that builds the pager.
			initData();
			changeTitlte(0);
			mViewPager.setCurrentItem(0);
			isClickText = true;
			break;
		case R.id.news_txt_two_root_id:
			initData();
			isClickText = true;
			changeTitlte(1);
			mViewPager.setCurrentItem(1);
			break;
		case R.id.news_house_fq_click_id:
			initArara();
			break;
		case R.id.news_house_area_click_id:
			// The area list is fetched only once. After it has loaded and isSelectArae is set, a
			// click only switches the views, and mAreaListView already exists because init built
			// it through initArara.
			if (!isSelectArae) {
				sendCmdGetArea();
			} else {
				mViewPagerArea.setVisibility(View.VISIBLE);
				mViewPager.setVisibility(View.GONE);
				mTextViewQyRoot.setVisibility(View.VISIBLE);
				mTextViewRoot.setVisibility(View.GONE);
				mAreaListView.setVisibility(View.GONE);
				mViewPagerRoot.setVisibility(View.VISIBLE);
			}
			findViewById(R.id.news_house_area_click_id).setBackgroundColor(
					getResources().getColor(R.color.area_select_bg));
			findViewById(R.id.news_house_fq_click_id).setBackgroundColor(
					getResources().getColor(R.color.transparent));
			isSelectAreaBg = true;
			break;
		case R.id.news_house_search_click_id:
			Intent search = new Intent();
			Bundle bu = new Bundle();
			// Index 0 is passed to the search screen as its starting tab.
			bu.putInt("index", 0);
			search.putExtras(bu);
			search.setClass(this, HouseSearchActivity.class);
			startThisActivity(search);
			break;
		default:
			break;
		}
		// The base click handler runs after every case, including finish.
		super.click(v);
	}

	private void initArara() {
		// Switches to list mode and marks the list button as selected. Until the first page has
		// loaded (isSelectFj is false), each call rebuilds the list view setup and requests the
		// page again.
		mViewPagerRoot.setVisibility(View.GONE);
		mTextViewQyRoot.setVisibility(View.GONE);
		mViewPager.setVisibility(View.GONE);
		mTextViewRoot.setVisibility(View.VISIBLE);
		findViewById(R.id.news_house_fq_click_id).setBackgroundColor(getResources().getColor(R.color.area_select_bg));
		findViewById(R.id.news_house_area_click_id).setBackgroundColor(
				getResources().getColor(R.color.transparent));
		isSelectAreaBg = true;
		if (isSelectFj) {
			mAreaListView.setVisibility(View.VISIBLE);
			changeTitlte(3);
		} else {
			initAreaListView();
		}
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTabColumn(List<CityNameBean>list) {
		// Clears the tab row and adds one item per area: a TextView whose id is its index,
		// followed by a divider image. The first tab is coloured as selected. All items share one
		// params object, so the 5-pixel margins set here also apply to the earlier items.
		mRadioGroup_content.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right,
				ll_more_columns, rl_column);
		for (int i = 0; i < list.size(); i++) {
			LinearLayout ll = new LinearLayout(this);
			ll.setClickable(true);
			ll.setLayoutParams(params);
			ll.setGravity(Gravity.CENTER_VERTICAL);
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			columnTextView.setId(i);
			columnTextView.setText(list.get(i).getName());
			columnTextView.setAlpha(80);
			if (i == 0) {
				columnTextView.setTextColor(getResources().getColor(R.color.app_title_select));
			} else {
				columnTextView.setTextColor(getResources().getColor(R.color.black));
			}
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The inner i is the child index. Matching the clicked view selects that tab
					// and jumps the pager to it without animation. The pager's page listener then
					// runs selectTab.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						LinearLayout rootView = (LinearLayout) mRadioGroup_content.getChildAt(i);
						View localView = rootView.getChildAt(0);
						if (localView != v)
							localView.setSelected(false);
						else {
							localView.setSelected(true);
							mViewPagerArea.setCurrentItem(i, false);
						}
					}
				}
			});
			ImageView im = new ImageView(this);
			im.setBackgroundResource(R.drawable.shu);
			im.setLayoutParams(params);
			ll.addView(columnTextView, params);
			ll.addView(im);
			mRadioGroup_content.addView(ll, params);
		}
	}

	/**
	 * 选择的Column里面的Tab
	 */
	private void selectTab(int tab_postion) {
		// Scrolls so that the tab's centre lines up with the screen's centre. Example: left 300,
		// width 100, screen 720 gives 300 + 50 - 360 = -10. Then it recolours every tab so that
		// only tab_postion is highlighted. checkView is not null-checked, so tab_postion must be a
		// valid index into the tab row.
		columnSelectIndex = tab_postion;
		View checkView = mRadioGroup_content.getChildAt(tab_postion);
		int k = checkView.getMeasuredWidth();
		int l = checkView.getLeft();
		int i2 = l + k / 2 - mScreenWidth / 2;
		mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			LinearLayout root = (LinearLayout) mRadioGroup_content.getChildAt(j);
			TextView checkViewx = (TextView) root.getChildAt(0);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
				checkViewx.setTextColor(getResources().getColor(R.color.app_title_select));
			} else {
				ischeck = false;
				checkViewx.setTextColor(getResources().getColor(R.color.black));
			}
			checkViewx.setSelected(ischeck);
		}
		// The 14 offset matches the + 14 in initView. The underline animates to the tab's centre,
		// and currentX keeps that centre position, so the next animation starts from there.
		float newx = checkView.getLeft() - 14;
		ObjectAnimationUtil.animation(mView, currentX, (newx + checkView.getWidth() / 2));
		currentX = newx + checkView.getWidth() / 2;
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		// Each tab slot is a seventh of the screen width. For a 720-pixel screen that is 102, so
		// the underline first animates from currentX (0) to 51 + 14 = 65, and 65 is kept as its
		// start point.
		mItemWidth = mScreenWidth / 7;
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		button_more_columns = (ImageView) findViewById(R.id.button_more_columns);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		mView = findViewById(R.id.category_line);
		ObjectAnimationUtil.animation(mView, currentX, (mItemWidth / 2) + 14);
		currentX = (mItemWidth / 2) + 14;
	}
	@Override
	public void finish() {
		// Only defers to the base finish.
		super.finish();
		
	}
}
