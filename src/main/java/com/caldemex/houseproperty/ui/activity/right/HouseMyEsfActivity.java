/*
 * Shows the user's second-hand sale and wanted-to-buy entries on two ViewPager pages, switched by
 * two text tabs with a sliding line beneath them. init looks up the views, places the line and
 * then creates both fragments. A selected page sets pos, recolours the tabs, animates the line and
 * asks that page to load. The tab clicks, the page listener and the publish button all share pos,
 * and currentX keeps the line's last position for the next animation. onResume reloads either page
 * once when its application-wide flag is set; both flags are cleared on create.
 */
package com.caldemex.houseproperty.ui.activity.right;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.HouseEsIssuseActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.fragment.FragmentViewPagerAdapter;
import com.caldemex.houseproperty.ui.fragment.MyBaseFragment;
import com.caldemex.houseproperty.ui.fragment.right.HouseMyEsfCsFragment;
import com.caldemex.houseproperty.ui.fragment.right.HouseMyEsfQgFragment;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：我的二手房 二手房
 */
public class HouseMyEsfActivity extends MyBaseActivity {

	private ViewPager mViewPager;
	List<Fragment> list;
	private FragmentViewPagerAdapter frag;
	private TextView tv_one, tv_two;
	private int mScreenWidth;
	/**
	 * Last end x of the line animation, which becomes the start of the next one; it stays 0 until
	 * initView.
	 */
	private float currentX;
	/**
	 * Page currently shown, 0 for sale and 1 for wanted; it picks the num extra and the tab
	 * colour.
	 */
	int pos;
	private View mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.right_my_esf_layout);
		super.onCreate(savedInstanceState);
		// Resets both reload flags so that a stale request does not reload a page on the first
		// onResume of this screen.
		HousePropertyApplication.isFlashC = HousePropertyApplication.isFlashQ = false;
	}

	@Override
	protected void init() {
		mScreenWidth = AppConfig.getScreenWidth();
		findViewById(R.id.main_title_information).setVisibility(View.VISIBLE);
		tv_one = (TextView) findViewById(R.id.click_txt_one_id);
		tv_two = (TextView) findViewById(R.id.click_txt_two_id);
		mViewPager = (ViewPager) findViewById(R.id.fav_viewpager);
		tv_one.setText("我的出售");
		tv_two.setText("我的求购");
		// initView runs before initData because it finds the line view and sets currentX, and page
		// changes call selectTab, which uses both.
		initView();
		initData();
		super.init();
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			HousePropertyApplication.isApp = false;
			finish();
			break;
		case R.id.main_title_information:
			Intent intent = new Intent();
			// The sale page opens HouseEsIssuseActivity with num 1, the wanted page with num 0.
			if (pos == 0) {
				intent.putExtra("num", 1);
			} else {
				intent.putExtra("num", 0);
			}
			intent.setClass(this, HouseEsIssuseActivity.class);
			startThisActivity(intent);
			break;
		case R.id.click_txt_one_id:
			pos = 0;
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

		// The sale fragment goes to index 0 and the wanted fragment to index 1; onResume casts by
		// these indexes, so they must not move.
		for (int i = 0; i < 2; i++) {
			if (i == 0) {
				HouseMyEsfCsFragment cs = new HouseMyEsfCsFragment();
				list.add(cs);
			}
			if (i == 1) {
				HouseMyEsfQgFragment qg = new HouseMyEsfQgFragment();
				list.add(qg);
			}
		}
		frag.setViewPagerAdapter(mViewPager, list);
		frag.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

			@Override
			public void onExtraPageSelected(int i) {
				// pos is updated before selectTab, which reads it to choose the tab and the line's
				// target.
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
		super.onResume();
		// Each flag triggers one forced reload of its page and is then reset, so only one resume
		// reloads.
		if (HousePropertyApplication.isFlashC) {
			((HouseMyEsfCsFragment) list.get(0)).setRefresh(true);
			((HouseMyEsfCsFragment) list.get(0)).initNotifyData();
			HousePropertyApplication.isFlashC = false;
		}
		if (HousePropertyApplication.isFlashQ) {
			((HouseMyEsfQgFragment) list.get(1)).setRefresh(true);
			((HouseMyEsfQgFragment) list.get(1)).initNotifyData();
			HousePropertyApplication.isFlashQ = false;
		}
	}

	private void selectTab() {
		if (pos == 0) {
			tv_one.setTextColor(getResources().getColor(R.color.app_title_select));
			tv_two.setTextColor(getResources().getColor(R.color.black));
			// Example: left 300 and width 200 give newx 286. The line moves to 386, and currentX
			// keeps 386.
			float newx = tv_one.getLeft() - 14;
			// The width is halved with integer division, so a width of 201 adds 100.
			ObjectAnimationUtil.animation(mView, currentX, newx + tv_one.getWidth() / 2);
			currentX = newx + tv_one.getWidth() / 2;
		} else {
			tv_two.setTextColor(getResources().getColor(R.color.app_title_select));
			tv_one.setTextColor(getResources().getColor(R.color.black));
			float newx = tv_two.getLeft() - 14;
			ObjectAnimationUtil.animation(mView, currentX, newx + tv_two.getWidth() / 2);
			currentX = newx + tv_two.getWidth() / 2;
		}
	}

	// 界面控件初始化
	private int mItemWidth = 0;

	private void initView() {
		((TextView) findViewById(R.id.title_content)).setText("二手房");
		// Two tabs share the screen. Example: on a 1080 px screen this is 540, and the line first
		// slides from currentX 0 to 14 + 270 = 284.
		mItemWidth = mScreenWidth / 2;
		mView = findViewById(R.id.category_line);
		ObjectAnimationUtil.animation(mView, currentX, 14 + mItemWidth / 2);
		currentX = 14 + mItemWidth / 2;
	}
}
