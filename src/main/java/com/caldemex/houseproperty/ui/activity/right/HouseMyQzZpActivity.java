/*
 * Hosts two pages of the user's own posts, recruitment first and job-seeking second, in a
 * ViewPager with two text tabs and a sliding underline. init reads the screen width, then initView
 * places the underline under the first tab. initData then builds the pages and wires the
 * page-change listener, which moves that underline. The pos field holds the current page and is
 * written or read by the tabs, the page listener and the publish button. onResume reloads both
 * pages once when AppConfig.isAddData has been set.
 */
package com.caldemex.houseproperty.ui.activity.right;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.ui.activity.HouseQzIssuseActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.fragment.FragmentViewPagerAdapter;
import com.caldemex.houseproperty.ui.fragment.MyBaseFragment;
import com.caldemex.houseproperty.ui.fragment.right.HouseMyQzFragment;
import com.caldemex.houseproperty.ui.fragment.right.HouseMyZpFragment;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的求职招聘
 * 
 * 
 */
public class HouseMyQzZpActivity extends MyBaseActivity {

	private int mScreenWidth;

	/**
	 * X position the underline was last animated to; each move starts from it.
	 */
	private float currentX;
	private View mView;
	private ViewPager mViewPager;

	private TextView tv_one, tv_two;

	List<Fragment> list;
	private FragmentViewPagerAdapter frag;
	private int mItemWidth = 0;
	/**
	 * Selected page: 0 is recruitment, 1 is job-seeking.
	 */
	int pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.right_my_esf_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		mScreenWidth = AppConfig.getScreenWidth();
		findViewById(R.id.main_title_information)
				.setVisibility(View.VISIBLE);

		tv_one = (TextView) findViewById(R.id.click_txt_one_id);
		tv_two = (TextView) findViewById(R.id.click_txt_two_id);
		mViewPager = (ViewPager) findViewById(R.id.fav_viewpager);

		tv_one.setText("我的招聘");
		tv_two.setText("我的求职");

		// initView must run before initData, because page selection animates mView, which initView
		// looks up.
		initView();

		initData();
		super.init();
		
	
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		case R.id.main_title_information:
			Intent in = new Intent();
			// The publish screen gets num 1 while the recruitment page is showing and 0 for the
			// job-seeking page.
			if (pos == 0) {
				in.putExtra("num", 1);
			} else {
				in.putExtra("num", 0);
			}
			in.setClass(HouseMyQzZpActivity.this, HouseQzIssuseActivity.class);
			startThisActivity(in);
			break;
		case R.id.click_txt_one_id:
			pos = 0;
			// Switches page without a scroll animation. The underline moves only through
			// selectTab, which this branch does not call.
			mViewPager.setCurrentItem(0, false);
			break;
		case R.id.click_txt_two_id:
			pos = 1;
			mViewPager.setCurrentItem(1, false);
			break;

		default:
			break;
		}
		super.click(v);
	}

	private void initData() {
		list = new ArrayList<Fragment>();
		frag = new FragmentViewPagerAdapter(getSupportFragmentManager());
		for (int i = 0; i < 2; i++) {
			if (i == 0) {
				HouseMyZpFragment cs = new HouseMyZpFragment();
				list.add(cs);
			}
			if (i == 1) {
				HouseMyQzFragment qg = new HouseMyQzFragment();
				list.add(qg);
			}

		}
		frag.setViewPagerAdapter(mViewPager, list);
		
		frag.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
					@Override
					public void onExtraPageSelected(int i) {
						// Keeps pos in step with swipes, moves the underline, and asks the newly
						// shown fragment to load its data.
						pos = i;
						selectTab();
						super.onExtraPageSelected(i);
						((MyBaseFragment) list.get(i)).notifyData();
					}
				});
		((MyBaseFragment) list.get(0)).notifyData();
	}

	@Override
	protected void onResume() {
		// After a post or an edit (AppConfig.isAddData) both lists reload from page 1 once.
		if (AppConfig.isAddData) {
			((HouseMyZpFragment) list.get(0)).onRefresh();
			((HouseMyQzFragment) list.get(1)).onRefresh();
			AppConfig.isAddData = false;
		}
		super.onResume();
	}

	private void selectTab() {
		float newx;
		if (pos == 0) {
			tv_one.setTextColor(getResources()
					.getColor(R.color.app_title_select));
			tv_two.setTextColor(getResources().getColor(R.color.black));
			// The target is the tab's centre less 14 pixels: a tab at left 540 with width 540
			// gives 540 - 14 + 270 = 796.
			newx = tv_one.getLeft() - 14 + tv_one.getWidth() / 2;
			ObjectAnimationUtil.animation(mView, currentX, newx);

		} else {
			tv_two.setTextColor(getResources()
					.getColor(R.color.app_title_select));
			tv_one.setTextColor(getResources().getColor(R.color.black));
			newx = tv_two.getLeft() - 14 + tv_two.getWidth() / 2;
			ObjectAnimationUtil.animation(mView, currentX, newx);

		}
		currentX = newx;
	}
	

	private void initView() {

		TextView tv = (TextView) findViewById(R.id.title_content);
		tv.setText("求职招聘");

		// Each tab is taken to be half the screen wide. On a 1080-pixel screen the underline
		// starts at 270 + 14 = 284, which also becomes currentX.
		mItemWidth = mScreenWidth / 2;
		mView = findViewById(R.id.category_line);
		ObjectAnimationUtil
				.animation(mView, currentX, mItemWidth / 2 + 14);
		currentX = mItemWidth / 2 + 14;
	}
}
