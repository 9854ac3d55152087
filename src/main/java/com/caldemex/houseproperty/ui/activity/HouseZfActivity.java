/*
 * Rental listing screen that shows listings in a fragment pager and can switch to a second pager
 * split by district. init binds the views, sends two ad requests and builds the default pager.
 * Every reply comes back through invokeSeccess, which routes on the type tag: a full-screen ad
 * opens an ad activity, a top banner fills a carousel, and any other reply is treated as the
 * district list that builds the tab strip and the district pager. Two filter buttons switch
 * visibility between the pagers, and districts are requested again only until a district reply has
 * been handled. The tab strip, selectTab and the indicator line share columnSelectIndex and
 * currentX.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.city.CityNameBean;
import com.caldemex.houseproperty.framework.city.CityNameData;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.ui.custorm.ColumnHorizontalScrollView;
import com.caldemex.houseproperty.ui.fragment.FragmentViewPagerAdapter;
import com.caldemex.houseproperty.ui.fragment.MyBaseFragment;
import com.caldemex.houseproperty.ui.sqlite.service.ServiceFactory;
import com.caldemex.houseproperty.ui.sqlite.service.ZfHouseService;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 租房列表
 *
 */
public class HouseZfActivity extends MyBaseActivity {

	/**
	 * Pages of the default pager. Entry 0 is refreshed shortly after setup, and each page
	 * selection calls notifyData on the selected entry, so entries must be MyBaseFragment.
	 */
	private List<Fragment> mListView;
	private FragmentViewPagerAdapter frag;
	private FragmentViewPagerAdapter fragArea;// 按区域
	/**
	 * Pages of the district pager, indexed like the tab strip children, since tab clicks and
	 * selectTab use the same position for both.
	 */
	private List<Fragment> mListViewArea;
	private int mScreenWidth;
	private ViewPager mViewPager, mViewPagerArea;
	private ZfHouseService mZfService;
	private TextView mTextViewOne, mTextViewTwo;
	private LinearLayout mTextViewRoot, mTextViewQyRoot;
	private RelativeLayout mEditText;
	private int mType; // 0:住房 1：二手
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	LinearLayout mRadioGroup_content;
	LinearLayout ll_more_columns;
	RelativeLayout rl_column;
	private ImageView button_more_columns;/** 显示更多标签 **/
	public ImageView shade_left;
	public ImageView shade_right;
	/**
	 * Last x position given to the indicator animation; selectTab animates from it and then stores
	 * the new target.
	 */
	private float currentX;
	private int columnSelectIndex = 0;/** 当前选中的栏目 **/
	private int mItemWidth = 0;// 一个Item宽度
	private View mView;
	/**
	 * Set once a district reply has been handled; after that the district button only toggles
	 * visibility instead of requesting again.
	 */
	private boolean isSelectArae;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_news_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initSendCmdGetData() {
		super.initSendCmdGetData();
	}

	@Override
	protected void init() {
		// Both ad requests go out before any view is bound; their replies are handled in
		// invokeSeccess under the tags wel_gg and top_gg.
		sendCmdGetWelGg();
		sendCmdGetTopGg();
		mZfService = ServiceFactory.getInstance(this).getZfHouseService();
		this.mScreenWidth = AppConfig.getScreenWidth();
		mViewPager = (ViewPager) findViewById(R.id.news_viewpager);
		mViewPagerArea = (ViewPager) findViewById(R.id.news_area_viewpager);
		mTextViewOne = (TextView) findViewById(R.id.news_txt_one_id);
		mTextViewTwo = (TextView) findViewById(R.id.news_txt_two_id);
		mTextViewRoot = (LinearLayout) findViewById(R.id.news_txt_root_id);
		mTextViewQyRoot = (LinearLayout) findViewById(R.id.house_news_qy_root_id);
		mEditText = (RelativeLayout) findViewById(R.id.main_title_information);
		TextView tv = (TextView) findViewById(R.id.title_content);
		tv.setText("租房");
		// The default filter button starts highlighted, matching the default pager that initData
		// shows.
		findViewById(R.id.news_house_fq_click_id).setBackgroundColor(
				getResources().getColor(R.color.area_select_bg));
		// initView must run before initData and before any district reply, because it binds the
		// tab-strip views that initTabColumn and selectTab use; getIntentData must precede
		// initData, which branches on mType.
		initView();
		getIntentData();
		initData();
		super.init();
	}


	/**
	 * 获取区域
	 */
	private void sendCmdGetArea() {
		// Shows the progress dialog and appends the stored city id to the area URL as a path
		// segment; the reply, tagged area, falls into the last branch of invokeSeccess.
		showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(CityNameData.class, HttpUrl.mArea + "/" + SharedPreferencesUtil.getInstance().getCityId(), "area");
		at.setAppCallInvoke(this);
	}


	/**
	 * Only that last branch and a null reply reach super.invokeSeccess, and only the data is
	 * passed on; the two ad branches return early.
	 */
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		if (data != null) {	
			if (type.equals("wel_gg")) {
				HouseGgData wc = (HouseGgData) data;
				List<HouseGgBean> temp = wc.getData();
				if (temp != null && temp.size() > 0) {
					String url = wc.getData().get(0).getBanner();					
					// This local shadows the tag field for the rest of the block, which is why the
					// next branch reads this.type; it is the ad type forwarded to the ad screen.
					int type = wc.getData().get(0).getType();
					int target=wc.getData().get(0).getTarget();
					String webUrl=wc.getData().get(0).getParam();
					// Only the first ad entry is used, and nothing opens when its banner URL is
					// empty.
					if (!StringUtil.isEmptyString(url)) {
						startGgActivity(url, type, target, webUrl, wc.getData().get(0).getTitle(), wc.getData().get(0).getID());
					}
				}
				return;
			} else if (this.type.equals("top_gg")) {
				HouseGgData wc = (HouseGgData) data;
				List<HouseGgBean> temp = wc.getData();
				if (temp != null && temp.size() > 0) {
					initViewPagerCircle();
					setViewPagerData(temp);
				}
				return;
			}else{
				CityNameData cd = (CityNameData) data;
				initTabColumn(cd.getData());
				newViewPager(cd.getData());
				// Marked only after a district reply, so if none arrives the next district click
				// sends the request again.
				isSelectArae=true;
			}

			
		}
		super.invokeSeccess(data);
	}
	
	private void getIntentData(){
		// The launching intent must carry extras, since getExtras returns null otherwise and this
		// line throws; type 0 shows the two-tab header.
		mType=getIntent().getExtras().getInt("type");
		if(mType==0){
			mTextViewRoot.setVisibility(View.VISIBLE);
		}
	}	

	/**
	 * Shows the default pager and hides the district one; runs from init and again whenever the
	 * default filter button is tapped.
	 */
	private void initData() {
		mViewPagerArea.setVisibility(View.GONE);
		mViewPager.setVisibility(View.VISIBLE);
		mTextViewQyRoot.setVisibility(View.GONE);
		int size;
		// Type 0 shows the two tab titles and sizes for two pages; any other value shows the post
		// button and one page, e.g. mType 1 gives size 1.
		if(mType==0){
			mTextViewRoot.setVisibility(View.VISIBLE);
			size=2;
		}else{
			mEditText.setVisibility(View.VISIBLE);
			size=1;
		}
		// The adapter is built once, so later calls only switch visibility and returning from the
		// district view keeps the existing pages.
		if (frag == null) {

			frag = new FragmentViewPagerAdapter(getSupportFragmentManager());
			if (mListView == null) {
				mListView = new ArrayList<Fragment>();
			}
			for (int i = 0; i < size; i++) {
			}
			frag.setViewPagerAdapter(mViewPager, mListView);
			// On each page selection the selected page reloads and the header tabs are restyled;
			// changeTitlte acts only on positions 0 and 1.
			frag.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

				@Override
				public void onExtraPageSelected(int i) {
					((MyBaseFragment) mListView.get(i)).notifyData();
					changeTitlte(i);
					super.onExtraPageSelected(i);
				}

			});
			initNotifyData();
		}
	}

	/**
	 * The first default page is refreshed 200 ms after setup through a Handler rather than inline;
	 * mListView must hold at least one entry by then.
	 */
	private void initNotifyData() {
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				((MyBaseFragment) mListView.get(0)).notifyData();
			}
		}, 200);
	
	}

	/**
	 * 按区域加载
	 *
	 * @Title: newViewPager
	 * @param list
	 * @return void 返回类型
	 * @throws
	 */
	private void newViewPager(List<CityNameBean> list) {
		// A null or empty list leaves the current view untouched; initTabColumn has already shown
		// a toast for that case.
		if (list != null && list.size() != 0) {
			mViewPagerArea.setVisibility(View.VISIBLE);
			mViewPager.setVisibility(View.GONE);
			mTextViewQyRoot.setVisibility(View.VISIBLE);
			mTextViewRoot.setVisibility(View.GONE);
			// Built once per activity, like the default pager; later calls only change visibility.
			if (fragArea == null) {

				fragArea = new FragmentViewPagerAdapter(
						getSupportFragmentManager());
				if (mListViewArea == null) {
					mListViewArea = new ArrayList<Fragment>();
				}
				for (int i = 0; i < list.size(); i++) {
				}
				fragArea.setViewPagerAdapter(mViewPagerArea, mListViewArea);
				// Page swipes keep the tab strip in sync through selectTab before reloading the
				// selected page.
				fragArea.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

					@Override
					public void onExtraPageSelected(int i) {
						selectTab(i);
						((MyBaseFragment) mListViewArea.get(i)).notifyData();
						super.onExtraPageSelected(i);
					}

				});
				((MyBaseFragment) mListViewArea.get(0)).notifyData();
			}
		}

	}

	/**
	 * 重置按钮标题背景色
	 *
	 * @Title: changeTitlte
	 * @param i
	 * @return void 返回类型
	 * @throws
	 */
	private void changeTitlte(int i) {
		// Highlights the header tab at position i with white text on the kp_bg drawable and resets
		// the other to black on transparent; any other position changes nothing.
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
			mTextViewOne.setTextColor(getResources()
					.getColor(android.R.color.black));
			mTextViewOne.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			break;
		}
	}

	@Override
	public void click(final View v) {
		int id = v.getId();
		switch (id) {
		case R.id.main_title_personal:
			finish();
			break;
		// Posting needs a login: guests go to the login screen, while logged-in users go to the
		// second-hand form when mType is 1 and to the rental form otherwise.
		case R.id.main_title_information:
			if(!SharedPreferencesUtil.getInstance().getIsLogin()){
				DebugUntil.createInstance().toastStr("赶紧去登入吧！");
				Intent in=new Intent();
				in.setClass(this, HouseLoginActivity.class);
				startThisActivity(in);
			}else{
				Intent in=new Intent();
				if(mType==1){
					in.setClass(this, HouseEsIssuseActivity.class);
				}else{
					in.setClass(this, HouseCzIssuseActivity.class);
				}
				startThisActivity(in);
			}
			break;
		// Header taps restyle the titles and move the default pager to the matching page.
		case R.id.news_txt_one_root_id:
			changeTitlte(0);
			mViewPager.setCurrentItem(0);
			break;
		case R.id.news_txt_two_root_id:
			changeTitlte(1);
			mViewPager.setCurrentItem(1);
			break;
		// Switching back highlights the default button, clears the district one and reruns
		// initData, which only changes visibility once the adapter exists.
		case R.id.news_house_fq_click_id:
			findViewById(R.id.news_house_fq_click_id).setBackgroundColor(getResources().getColor(R.color.area_select_bg));
			findViewById(R.id.news_house_area_click_id).setBackgroundColor(getResources().getColor(R.color.transparent));
			initData();
			break;
		case R.id.news_house_area_click_id:
			// The first tap fetches districts; once a reply has been handled, taps just show the
			// district pager and hide the default one.
			if(!isSelectArae){
				sendCmdGetArea();
			}else{
				mViewPagerArea.setVisibility(View.VISIBLE);
				mViewPager.setVisibility(View.GONE);
				mTextViewQyRoot.setVisibility(View.VISIBLE);
				mTextViewRoot.setVisibility(View.GONE);
			}
			findViewById(R.id.news_house_area_click_id).setBackgroundColor(getResources().getColor(R.color.area_select_bg));
			findViewById(R.id.news_house_fq_click_id).setBackgroundColor(getResources().getColor(R.color.transparent));
			break;
		// Opens search with index 2 in the extras.
		case R.id.news_house_search_click_id:
			Intent search=new Intent();
			Bundle bu=new Bundle();
			bu.putInt("index", 2);
			search.putExtras(bu);
			search.setClass(this, HouseSearchActivity.class);
			startThisActivity(search);
			break;
		default:
			break;
		}
		super.click(v);
	}
	
	/**
	 * 按区域生成标签栏
	 *
	 * @Title: initTabColumn
	 * @param list
	 * @return void
	 * @throws
	 */
	private void initTabColumn(List<CityNameBean> list) {
		// An empty list only shows a toast and leaves any existing tabs in place.
		if (list == null || list.size() == 0) {
			DebugUntil.createInstance().toastStr("无可用区域");
		} else {
			// Old tabs are removed first so that tab positions match list indices, which the click
			// handlers and selectTab rely on.
			mRadioGroup_content.removeAllViews();
			// One LayoutParams object is shared by every wrapper, text and divider, so the 5-pixel
			// margins set inside the loop apply to all of them.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mColumnHorizontalScrollView.setParam(this, mScreenWidth,
					mRadioGroup_content, shade_left, shade_right,
					ll_more_columns, rl_column);
			for (int i = 0; i < list.size(); i++) {
				LinearLayout ll = new LinearLayout(this);
				ll.setClickable(true);
				ll.setLayoutParams(params);
				ll.setGravity(Gravity.CENTER_VERTICAL);
				params.leftMargin = 5;
				params.rightMargin = 5;
				TextView columnTextView = new TextView(this);
				columnTextView.setTextAppearance(this,
						R.style.top_category_scroll_view_item_text);
				columnTextView.setGravity(Gravity.CENTER);
				columnTextView.setPadding(5, 5, 5, 5);
				// The view id equals the list index.
				columnTextView.setId(i);
				columnTextView.setText(list.get(i).getName());
				columnTextView.setAlpha(80);
				// The first tab always starts in the highlight colour, while columnSelectIndex
				// decides only which tab starts in the selected state.
				if (i == 0) {
					columnTextView.setTextColor(getResources().getColor(
							R.color.app_title_select));
				} else {
					columnTextView.setTextColor(getResources().getColor(
							R.color.black));
				}
				if (columnSelectIndex == i) {
					columnTextView.setSelected(true);
				}
				// A tap marks only the tapped text as selected and jumps the district pager to
				// that index without animation; text colours are not changed here.
				columnTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
							LinearLayout rootView = (LinearLayout) mRadioGroup_content
									.getChildAt(i);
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
				// Each tab is a horizontal wrapper holding the name text as child 0 and a divider
				// image as child 1; selectTab and the click handler read child 0.
				ImageView im = new ImageView(this);
				im.setBackgroundResource(R.drawable.shu);
				im.setLayoutParams(params);
				ll.addView(columnTextView, params);
				ll.addView(im);
				mRadioGroup_content.addView(ll, params);
			}
		}
	}

	/**
	 * 选择的Column里面的Tab
	 *
	 * @param tab_postion
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		// tab_postion must be a valid child index. The scroll centres the tab: left 300, measured
		// width 100 and screen width 1080 give 300 + 50 - 540 = -190.
		View checkView = mRadioGroup_content.getChildAt(tab_postion);
		int k = checkView.getMeasuredWidth();
		int l = checkView.getLeft();
		int i2 = l + k / 2 - mScreenWidth / 2;
		mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
		// Every tab's colour and selected state is reset, and only tab_postion is highlighted.
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			LinearLayout root = (LinearLayout) mRadioGroup_content.getChildAt(j);
			TextView checkView1 = (TextView) root.getChildAt(0);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
				checkView1.setTextColor(getResources().getColor(
						R.color.app_title_select));
			} else {
				ischeck = false;
				checkView1.setTextColor(getResources().getColor(
						R.color.black));
			}
			checkView1.setSelected(ischeck);
		}
		// The indicator goes to the tab's centre minus the same 14-pixel offset initView uses,
		// e.g. left 300 and width 100 give 336; the animation starts from the previous currentX.
		float newX = checkView.getLeft() - 14 + checkView.getWidth() / 2;
		ObjectAnimationUtil.animation(mView, currentX, newX);
		currentX = newX;
	}

	/**
	 * 初始化标签栏
	 *
	 * @Title: initView
	 * @return void
	 * @throws
	 */
	private void initView() {
		// Item width is a seventh of the screen and only sets the indicator's starting spot, e.g.
		// a 1080 screen gives 154 and a start of 14 + 77 = 91.
		this.mItemWidth = mScreenWidth / 7;// 一个Item宽度
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		button_more_columns = (ImageView) findViewById(R.id.button_more_columns);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		mView = findViewById(R.id.category_line);
		ObjectAnimationUtil.animation(mView, currentX, 14 + this.mItemWidth / 2);
		currentX = 14 + this.mItemWidth / 2;
	}
	
	/**************************启动画面广告*****************************/	
	/**
	 * 获取顶部广告
	 */
	private void sendCmdGetTopGg() {
		// Tagged top_gg; a non-empty reply builds the banner carousel in invokeSeccess.
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseGgData.class, HttpUrl.mGg +"?key=rent_house_banner", "top_gg");
		at.setAppCallInvoke(this);
	}

	/**
	 * 启动到广告页
	 * 
	 * @Title: startGgActivity
	 * @param url
	 * @param type
	 * @param target
	 * @param pan
	 * @param title
	 * @param adId
	 * @return void
	 * @throws
	 */
	private void startGgActivity(String url, int type, int target, String pan, String title, String adId) {
		// The ad screen reads url, pan, type and target from the bundle; title and adId are set as
		// extras first, and putExtras then merges the bundle in alongside them.
		Intent in = new Intent();
		Bundle bu = new Bundle();
		bu.putString("url", url);
		bu.putString("pan", pan);
		bu.putInt("type", type);
		bu.putInt("target", target);
		in.putExtra("title", title);
		in.putExtra("adId", adId);//广告ID
		in.putExtras(bu);
		in.setClass(this, HouseFullScreenActivity.class);
		startThisActivity(in);
	}
	
	/**
	 * 获取全屏广告
	 */
	private void sendCmdGetWelGg() {
		// Tagged wel_gg; invokeSeccess opens the first returned ad full screen when it has a
		// banner URL.
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequest(HouseGgData.class, HttpUrl.mGg +"?key=rent_house_full", "wel_gg");
		at.setAppCallInvoke(this);
	}
}
