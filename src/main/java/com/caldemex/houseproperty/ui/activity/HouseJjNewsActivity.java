/*
 * Shows home-furnishing news as a row of scrollable category tabs kept in step with a ViewPager of
 * news fragments, and loads a banner ad. init() finds the views, reads the opening title and tab
 * index from the intent extras, and sends the banner request; it then builds the tabs and pages
 * from AppConfig.mDictionaryBeans when that list exists. Tab clicks move the pager. Page changes
 * go through selectTab(), which recolours the tabs, scrolls the strip, slides the indicator line
 * and updates the title. Server replies come back through invokeSeccess(), which branches on the
 * "gg" or "wel_gg" type string.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.gg.HouseGgData;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.custorm.ColumnHorizontalScrollView;
import com.caldemex.houseproperty.ui.fragment.FragmentViewPagerAdapter;
import com.caldemex.houseproperty.ui.fragment.HouseChildZxFragment;
import com.caldemex.houseproperty.ui.fragment.MyBaseFragment;
import com.caldemex.houseproperty.ui.sqlite.service.HouseZxService;
import com.caldemex.houseproperty.ui.sqlite.service.ServiceFactory;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;
import com.caldemex.houseproperty.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 家居资讯
 */

public class HouseJjNewsActivity extends MyBaseActivity {
	
	LinearLayout mRadioGroup_content;

	LinearLayout ll_more_columns;
	RelativeLayout rl_column;
	private ImageView button_more_columns;
	private ViewPager mViewPager;
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private List<Fragment> mListView;

	/** 屏幕宽度 */
	private int mScreenWidth;
	/** 当前选中的栏目 */
	private int columnSelectIndex = 0;
	/** Item宽度 */
	private int mItemWidth = 0;
	/** 上一次X的坐标 */
	private float currentX;
	/**
	 * Indicator line under the tab strip; selectTab() animates it from currentX to the centre of
	 * the chosen tab.
	 */
	private View mView;
	private HouseGgData mGg;
	public ImageView shade_left;
	public ImageView shade_right;
	private EditText mSearchText;
	private HouseZxService mService;
	private RelativeLayout mFb;
	private TextView mTextViewTitle;
	private int mSelectPosition;

	/**
	 * The layout is set before super.onCreate because init() looks up its views by id, so the
	 * layout must be in place before init runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_fszx_layout);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Puts the ad's image url, link parameter, type, target, title and id into the intent for
	 * HouseFullScreenActivity.
	 */
	private void startGgActivity(String url, int type, int target, String pan, String title, String adId) {
		Intent in = new Intent();
		Bundle bu = new Bundle();
		bu.putString("url", url);
		bu.putString("pan", pan);
		bu.putInt("type", type);
		bu.putInt("target", target);
		in.putExtra("title", title);
		in.putExtra("adId", adId);
		in.putExtras(bu);
		in.setClass(this, HouseFullScreenActivity.class);
		startThisActivity(in);
	}

	/**
	 * Requests the ad with key home_news_full under the "wel_gg" tag; a "wel_gg" reply with a
	 * non-empty banner opens the full-screen ad page.
	 */
	private void sendCmdGetWelGg() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		String url = new StringBuilder().append(HttpUrl.mGg).append("?key=home_news_full").toString();
		at.getRequest(HouseGgData.class, url, "wel_gg");
		at.setAppCallInvoke(this);
	}

	@Override
	protected void init() {
		mService = ServiceFactory.getInstance(this).getHouseZxService();
		mFb = (RelativeLayout) findViewById(R.id.main_title_information);
		mScreenWidth = AppConfig.getScreenWidth();
		mSearchText = (EditText) findViewById(R.id.main_top_search_id);
		mViewPager = (ViewPager) findViewById(R.id.fc_news_viewpager);
		// The intent must carry extras with "title" and "num"; "num" becomes the tab and page
		// shown first.
		String title = getIntent().getExtras().getString("title");
		columnSelectIndex = getIntent().getExtras().getInt("num");
		mTextViewTitle = (TextView) findViewById(R.id.title_content);
		mTextViewTitle.setText(title);
		// initView() must run before initTabColumn(), because it assigns mRadioGroup_content and
		// the scroll view that the tab builder uses.
		initViewPagerCircle();
		initView();
		initSendCmdGetData();
		super.init();
		if (AppConfig.mDictionaryBeans != null) {
			initTabColumn(AppConfig.mDictionaryBeans);
			newViewPager(AppConfig.mDictionaryBeans);
		}
	}

	/**
	 * Builds one HouseChildZxFragment per dictionary entry, keyed by the entry's ID, so page index
	 * i matches tab index i.
	 */
	private void newViewPager(List<EsfDictionaryBean> list) {
		mListView = new ArrayList<Fragment>();
		HouseChildZxFragment temp;
		for (int i = 0; i < list.size(); i++) {
			temp = new HouseChildZxFragment(list.get(i).getID());
			temp.setmService(mService);
			temp.setJjNews(true);
			temp.setTitle("家居资讯 >> "+list.get(i).getName());
			mListView.add(temp);
		}
		FragmentViewPagerAdapter frag = new FragmentViewPagerAdapter(getSupportFragmentManager());
		frag.setViewPagerAdapter(mViewPager, mListView);
		// On each page change the page refreshes its data, the tab strip follows, and the index is
		// kept in mSelectPosition.
		frag.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int i) {
				((MyBaseFragment) mListView.get(i)).notifyData();
				selectTab(i);
				mSelectPosition = i;
				super.onExtraPageSelected(i);

			}
		});
		initNotifyData();
	}

	/**
	 * Waits 200 ms, refreshes the first page, then jumps to columnSelectIndex without animation;
	 * mListView must not be empty, or get(0) throws.
	 */
	private void initNotifyData() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				((MyBaseFragment) mListView.get(0)).notifyData();
				mViewPager.setCurrentItem(columnSelectIndex, false);
			}
		}, 200);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		// The back button on the title bar closes the screen.
		case R.id.main_title_personal:
			finish();
			break;
		case R.id.main_title_information:
			Intent in = new Intent();
			Bundle bu = new Bundle();
			bu.putString("type", "News");
			in.putExtras(bu);
			in.setClass(this, HouseQyFbActivity.class);
			startThisActivity(in);
			break;
		// An empty search box only shows a toast; otherwise the text is passed as "key" to
		// HouseZxSearchActivity.
		case R.id.click_txt_search_id:
			String str = mSearchText.getText().toString();
			if (StringUtil.isEmptyString(str)) {
				DebugUntil.createInstance().toastStr("搜索内容不能为空！");
				break;
			}

			Intent search = new Intent();
			Bundle searchB = new Bundle();
			searchB.putBoolean("type", true);
			searchB.putString("key", str);
			search.putExtras(searchB);
			search.setClass(this, HouseZxSearchActivity.class);
			startThisActivity(search);
			break;
		default:
			break;
		}
		// Runs for every click, including ids that are not handled above.
		super.click(v);
	}

	/**
	 * Each tab is a horizontal LinearLayout holding a TextView, whose id is its index, and a
	 * divider image. All children share one params object with 5px side margins.
	 */
	private void initTabColumn(List<EsfDictionaryBean> list) {
		mRadioGroup_content.removeAllViews();
		int count = list.size();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right,
				ll_more_columns, rl_column);
		for (int i = 0; i < count; i++) {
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
			columnTextView.setAlpha(0x50);
			// Only tab 0 starts in the highlight colour, while the selected state follows
			// columnSelectIndex.
			if (i == 0) {
				columnTextView.setTextColor(getResources().getColor(R.color.app_title_select));
			} else {
				columnTextView.setTextColor(getResources().getColor(R.color.black));
			}
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			// The listener finds its own index by comparing each tab's TextView with the clicked
			// view, selects only that one, and moves the pager to that index.
			columnTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						LinearLayout rootView = (LinearLayout) mRadioGroup_content.getChildAt(i);
						View localView = rootView.getChildAt(0);
						if (localView != v) {
							localView.setSelected(false);
						} else {
							localView.setSelected(true);
							mViewPager.setCurrentItem(i, false);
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

	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		View checkView = mRadioGroup_content.getChildAt(tab_postion);
		int measuredWidth = checkView.getMeasuredWidth();
		int left = checkView.getLeft();
		// Centres the tab on screen: for left 300, width 100 and a 720 screen, scrollX = 300 + 50
		// - 360 = -10. Tabs near the start give negative values.
		int scrollX = left + measuredWidth / 2 - mScreenWidth / 2;
		mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			LinearLayout root = (LinearLayout) mRadioGroup_content.getChildAt(j);
			TextView tabTextView = (TextView) root.getChildAt(0);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
				tabTextView.setTextColor(getResources().getColor(R.color.app_title_select));
				mTextViewTitle.setText(tabTextView.getText().toString());
			} else {
				ischeck = false;
				tabTextView.setTextColor(getResources().getColor(R.color.black));
			}
			tabTextView.setSelected(ischeck);
		}
		// The indicator target is the tab centre less 14: for left 300 and width 100, 300 - 14 +
		// 50 = 336. It is stored in currentX so the next animation starts there.
		float newx = checkView.getLeft() - 14;
		ObjectAnimationUtil.animation(mView, currentX, newx + checkView.getWidth() / 2);
		currentX = newx + checkView.getWidth() / 2;
	}

	private void initView() {
		// With integer division, a 720px screen gives 102.
		mItemWidth = mScreenWidth / 7;// 一个Item宽度为屏幕的1/7
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		button_more_columns = (ImageView) findViewById(R.id.button_more_columns);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		mView = findViewById(R.id.category_line);
		// Places the indicator at mItemWidth / 2 + 14 (65 for a 720px screen) before any tabs
		// exist.
		ObjectAnimationUtil.animation(mView, currentX, (float) (mItemWidth / 2 + 14));
		currentX = mItemWidth / 2 + 14;
	}

	@Override
	protected void initSendCmdGetData() {
		sendCmdGetWel();
		super.initSendCmdGetData();
	}

	/**
	 * Requests the banner list with key homeNews_banner under the "gg" tag.
	 */
	private void sendCmdGetWel() {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		String url = new StringBuilder().append(HttpUrl.mGg).append("?key=homeNews_banner").toString();
		at.getRequest(HouseGgData.class, url, "gg");
		at.setAppCallInvoke(this);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		if (data != null) {
			// Only the first ad is used, and it is opened only when its banner url is non-empty.
			// This branch returns before super.invokeSeccess.
			if (type.equals("wel_gg")) {
				HouseGgData wc = (HouseGgData) data;
				List<HouseGgBean> temp = wc.getData();
				if (temp != null && temp.size() > 0) {
					String url = wc.getData().get(0).getBanner();
					int type = wc.getData().get(0).getType();
					int target = wc.getData().get(0).getTarget();
					String webUrl = wc.getData().get(0).getParam();
					if (!StringUtil.isEmptyString(url))
						startGgActivity(url, type, target, webUrl, wc.getData().get(0).getTitle(), wc.getData().get(0).getID());
				}
				return;
			} else if (type.equals("gg")) {
				// The reply is kept in mGg, and the banner pager is filled only when the list is
				// non-empty.
				mGg = (HouseGgData) data;
				if (mGg.getData() != null && mGg.getData().size() > 0) {
					setViewPagerData(mGg.getData());
				}
			}
		}
		// Only the data is passed on; the extra strings are dropped.
		super.invokeSeccess(data);
	}

	@Override
	public void invokeError(int code) {
		super.invokeError(code);
	}
}
