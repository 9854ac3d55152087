/*
 * Base activity for screens with two sliding side menus, a rotating advertisement banner and
 * pull-to-refresh list callbacks. onCreate removes the window title and builds the left and right
 * menus, each filled with its own fragment. Subclasses call initViewPagerCircle with banner data
 * and may override advertSelectPage, refreshMainData, onRefresh and onLoadMore, which do nothing
 * here. onResume and onStop share the static flags HousePropertyApplication.isActive and isApp:
 * onStop clears isActive when the app has left the foreground, and the next onResume then opens
 * the welcome screen once.
 */
package com.caldemex.houseproperty.ui.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.custorm.autoviewpager.AutoScrollViewPager;
import com.caldemex.houseproperty.ui.custorm.autoviewpager.CirclePageIndicator;
import com.caldemex.houseproperty.ui.custorm.autoviewpager.ImagePagerAdapter;
import com.caldemex.houseproperty.ui.fragment.LeftFragment;
import com.caldemex.houseproperty.ui.fragment.RightFragment;
import com.caldemex.houseproperty.ui.xlistview.LikeNeteasePull2RefreshListView;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;
import com.caldemex.slidingmenu.lib.SlidingMenu;
import com.caldemex.slidingmenu.lib.app.SlidingFragmentActivity;
import com.testin.agent.TestinAgent;

import java.util.List;

public class BaseActivity extends SlidingFragmentActivity implements
		LikeNeteasePull2RefreshListView.OnRefreshListener,
		LikeNeteasePull2RefreshListView.OnLoadMoreListener {
	protected Fragment mFrag;
	protected SlidingMenu mSlidingMenu;
	protected TextView mTitle;
	protected boolean isRefresh;
	protected int pageIndex = 0;
	protected int pageSize = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title feature is requested before super.onCreate, since Android rejects window
		// feature requests once content has been added.
		super.onCreate(savedInstanceState);
		// 侧滑菜单
		initSlidingMenu();
	}

	/**
	 * 初始化侧滑菜单
	 */
	private void initSlidingMenu() {
		// 设置menu的视图
		setBehindContentView(R.layout.menu_left_frame);
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		mFrag = new LeftFragment();
		t.replace(R.id.menu_left_frame, mFrag);
		t.commit();
		// 配置滑动菜单
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidingMenu.setShadowDrawable(R.drawable.shadow);
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setFadeDegree(0.35f);
		// Each menu takes five sixths of the screen width: on a 1080 px wide screen w is 180 and
		// both menus are 900 px wide.
		int w = AppConfig.getScreenWidth() / 6;
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidingMenu.setShadowDrawable(R.drawable.shadow);
		mSlidingMenu.setBehindWidth(w * 5);
		mSlidingMenu.setFadeDegree(0.35f);
		mSlidingMenu.setBehindScrollScale(0.0f);
		// 设置是双侧滑
		getSlidingMenu().setMode(2);
		getSlidingMenu().setTouchModeAbove(0);
		getSlidingMenu().setRightBehindWidth(w * 5);
		getSlidingMenu().setSecondaryMenu(R.layout.menu_right_frame);
		getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);
		// The right menu fragment goes into menu_right_frame, the layout set as the secondary menu
		// just above.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_right_frame, new RightFragment()).commit();
	}

	/**
	 * 初始化ViewPager轮播式广告
	 * 
	 * @param data
	 */
	protected void initViewPagerCircle(List<HouseGgBean> data) {
		// Null or empty data leaves the banner untouched, which also keeps the indicator count
		// from being set to zero.
		if (data == null || data.size() == 0) {
			return;
		}
		AutoScrollViewPager mViewPager = (AutoScrollViewPager) findViewById(R.id.main_view_pager);
		final CirclePageIndicator mCirclePage = (CirclePageIndicator) findViewById(R.id.main_indicator);
		final RelativeLayout mViewPagrCircleRoot = (RelativeLayout) findViewById(R.id.viewpager_root_id);
		final ImagePagerAdapter<HouseGgBean> mImagePagerAdapter = new ImagePagerAdapter<HouseGgBean>(this);
		// With the infinite loop on, pager positions can run past the data size, so onPageSelected
		// maps them back with a modulo.
		mImagePagerAdapter.setInfiniteLoop(true);

		mViewPager.setAdapter(mImagePagerAdapter);
		mViewPager.setDirection(AutoScrollViewPager.RIGHT);
		mViewPager.setScrollDurationFactor(2.0);
		mViewPager.setStopScrollWhenTouch(true);
		mViewPager.setBorderAnimation(true);
		mViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);
		mViewPager.setCycle(false);
		mViewPager.setInterval(5000);
		mViewPager.startAutoScroll();

		mCirclePage.setViewPager(mViewPager);
		mViewPager.setCurrentItem(0);
		mCirclePage
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						// Raw positions are reduced by the indicator count: with 3 ads, position 7
						// gives index 1. The count check avoids a division by zero.
						if (mCirclePage.getCount() > 0) {
							int i = arg0 % mCirclePage.getCount();
							mCirclePage.setCurrentItem(i);
							advertSelectPage(i,mImagePagerAdapter.getItemData(i));
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
		mImagePagerAdapter
				.setCallBackHeight(new ImagePagerAdapter.callBackHeight() {

					@Override
					public void callBack(int h) {
						// The adapter reports the height it needs, and the banner root is resized
						// to full width by that height.
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, h);
						mViewPagrCircleRoot.setLayoutParams(lp);
					}
				});
		// Data and indicator count are set only after the adapter, listeners and auto scroll are
		// wired.
		mImagePagerAdapter.addData(data);
		mCirclePage.setCount(data.size());
	}
	/**
	 * 广告循环，某页被选择的时候回调
	 * @param page
	 */
	protected void advertSelectPage(int page,HouseGgBean item){
		
	}
	/**
	 * 刷新页面数据
	 */
	protected void refreshMainData(){}
	@Override
	protected void onResume() {

		// The city name stored in shared preferences is shown on every resume, but only on screens
		// that set mTitle; refreshMainData also runs only on those screens and only while
		// AppConfig.isCallPhone is true.
		if (mTitle != null) {
			mTitle.setText(SharedPreferencesUtil.getInstance().getCityName());
			if(AppConfig.isCallPhone){
				refreshMainData();
			}
		}
		super.onResume();
		TestinAgent.onResume(this);
		// 从后台回到前台时打开欢迎页
		if (HousePropertyApplication.isActive == false
				&& HousePropertyApplication.isApp != true) {
			// isActive is set before the welcome screen starts, so later resumes do not open it
			// again until onStop clears the flag.
			HousePropertyApplication.isActive = true;
			Intent intent = new Intent(this, WelComeActivity.class);
			intent.putExtra("flag", 1);
			startActivity(intent);

		}
	}
	@Override
	public void finish() {
		// The menu reference is dropped before finishing, and the back transition animation is
		// applied after super.finish.
		mSlidingMenu = null;
		super.finish();
		ActivityStartAndFinshAnimation.stackBackAnimation(this);
	}
	@Override
	public void onLoadMore() {
	}
	@Override
	public void onRefresh() {
	}
	
	/**
	 * 程序切到后台时标记为非活动状态
	 */
	@Override
	protected void onStop() {
		super.onStop();
		TestinAgent.onStop(this);
		// While isApp is true, isActive stays set, so returning to the app shows no welcome
		// screen.
		if (!isAppOnForeground() && !HousePropertyApplication.isApp) {
			HousePropertyApplication.isActive = false;
		}
	}
	/**
	 * Passes type as an int extra under "type", which HouseAbortActivity reads to choose its page,
	 * then plays the forward transition.
	 */
	protected void startChildActivity(Class<?> cls,int type){
		Intent in = new Intent();
		Bundle bu = new Bundle();
		bu.putInt("type", type);
		in.putExtras(bu);
		in.setClass(this, cls);
		startActivity(in);
		ActivityStartAndFinshAnimation.stackAnimation(this);
	}
	/**
	 * Returns true only when a running process with this app's package name has foreground
	 * importance. A null process list gives false.
	 */
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		boolean isupper = false;
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isupper = true;
				break;
			}
		}
		return isupper;
	}
}
