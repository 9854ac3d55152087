/*
 * Shows a pager of recently contacted listings with three pages (new homes, second-hand homes and
 * rentals), a matching row of three tabs and a sliding indicator line. init() first fetches the
 * three house services from ServiceFactory. initView() then finds the tab views and sets the item
 * width, initTabColumn() builds the tabs, and initData() creates one fragment per page, each with
 * type 1 and its service. Tapping a tab moves the pager. A page change calls selectTab() to
 * recolour and scroll the tabs and move the indicator, and then tells that page's fragment to
 * reload through notifyData(). Tab index i and fragment index i must name the same kind of house.
 */
package com.caldemex.houseproperty.ui.activity.right;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.custorm.ColumnHorizontalScrollView;
import com.caldemex.houseproperty.ui.fragment.FragmentViewPagerAdapter;
import com.caldemex.houseproperty.ui.fragment.HouseEsfChildLlFragment;
import com.caldemex.houseproperty.ui.fragment.HouseNewsHouseLlFragment;
import com.caldemex.houseproperty.ui.fragment.HouseZfChildLlFragment;
import com.caldemex.houseproperty.ui.fragment.MyBaseFragment;
import com.caldemex.houseproperty.ui.sqlite.service.EsfHouseService;
import com.caldemex.houseproperty.ui.sqlite.service.NewHouseService;
import com.caldemex.houseproperty.ui.sqlite.service.ServiceFactory;
import com.caldemex.houseproperty.ui.sqlite.service.ZfHouseService;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近联系
 *
 */
public class HouseMyLxActivity extends MyBaseActivity{

	RelativeLayout rl_column;
	LinearLayout ll_more_columns, mRadioGroup_content;
	private ImageView button_more_columns;
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;

	public ImageView shade_left;
	public ImageView shade_right;
	/**
	 * Index of the tab last chosen through selectTab(); initTabColumn() marks the tab with this
	 * index as selected when it builds the row.
	 */
	private int columnSelectIndex = 0;
	private int mScreenWidth;

	private NewHouseService mNewHouseService;//新房
	private EsfHouseService mEsfService;//二手房
	private ZfHouseService mZfService;//租房
	/**
	 * Set by initView() to a third of the screen width and used as each label's width, so it must
	 * be set before initTabColumn() runs; left at 0, the labels would get zero width.
	 */
	private int mItemWidth = 0;// 一个Item宽度
	/**
	 * Target x of the last indicator animation; the next animation starts from here, so it must be
	 * updated after each animation call.
	 */
	private float currentX;
	private View mView;
	private ViewPager mViewPager;

	private FragmentViewPagerAdapter frag;
	/**
	 * Fragments in page order; the page-change listener indexes into it, so the order must match
	 * the tab labels.
	 */
	List<Fragment> list ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so its views exist for any setup the base class
		// runs there.
		setContentView(R.layout.right_my_lx_layout);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void init() {
		((TextView)(this.findViewById(R.id.title_content))).setText("最近联系");
		
		// The services are fetched before initData(), which hands each one to its fragment.
		mNewHouseService= ServiceFactory.getInstance(HouseMyLxActivity.this).getMNewHouseService();
		mEsfService= ServiceFactory.getInstance(HouseMyLxActivity.this).getEsfHouseService();
		mZfService= ServiceFactory.getInstance(HouseMyLxActivity.this).getZfHouseService();
		
		mScreenWidth = AppConfig.getScreenWidth();
		mViewPager = (ViewPager)findViewById(R.id.fav_viewpager);
		// Order matters: initView() finds mRadioGroup_content and sets mItemWidth, which
		// initTabColumn() uses, and initData() needs mViewPager and the services fetched above.
		initView();
		initTabColumn();
		initData();
		super.init();
	}
	
	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		}
		// super.click runs for every id, including after finish().
		super.click(v);
	}
	
	private void initData() {
		
		list = new ArrayList<Fragment>();
		frag = new FragmentViewPagerAdapter(getSupportFragmentManager());
		// Index 0 gets the new-house fragment, 1 the second-hand fragment and 2 the rental
		// fragment, matching the labels built in initTabColumn().
		for(int i=0; i<3; i++){
			if(i==0){
				HouseNewsHouseLlFragment temp = new HouseNewsHouseLlFragment();
				temp.setType(1);
				temp.setmSerVices(mNewHouseService);
				list.add(temp);
			}
			if(i==1){
				HouseEsfChildLlFragment esf = new HouseEsfChildLlFragment();
				esf.setType(1);
				esf.setmService(mEsfService);
				list.add(esf);
			}
			if(i==2){
				HouseZfChildLlFragment zf = new HouseZfChildLlFragment();
				zf.setmZfHouseService(mZfService);
				zf.setType(1);
				list.add(zf);
			}
		}
		// The listener covers later page changes; page 0 is told to reload directly at the end of
		// this method.
		frag.setViewPagerAdapter(mViewPager, list);
		frag.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener(){
			@Override
			public void onExtraPageSelected(int i) {
				// Keeps the tab row in step with swipes, then asks the fragment now shown to
				// reload its data.
				selectTab(i);
				super.onExtraPageSelected(i);
				((MyBaseFragment)list.get(i)).notifyData();
			}
		});
		((MyBaseFragment)list.get(0)).notifyData();
	}
	

    /**
	 * 初始化Column栏目项
	 */
	private void initTabColumn() {
		// Clears earlier tabs so that a repeated call does not stack duplicates.
		mRadioGroup_content.removeAllViews();
		int count = 3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Every label is mItemWidth wide; at 360 on a 1080-pixel screen, the three tabs span the
		// screen.
		LinearLayout.LayoutParams Textparams = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout ll = new LinearLayout(this);
			ll.setClickable(true);
			ll.setLayoutParams(params);
			ll.setGravity(Gravity.CENTER_VERTICAL);
			// One params object is shared by every tab wrapper, so these margins apply to all of
			// them.
			params.leftMargin = 0;
			params.rightMargin = 0;
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(0, 5, 0, 5);
			// Label ids 0, 1 and 2 equal the tab index.
			columnTextView.setId(i);
			
			if(i==0)
				columnTextView.setText("新房");
			else if(i==1)
				columnTextView.setText("二手房");
			else if(i==2)
				columnTextView.setText("租房");
			columnTextView.setAlpha(80f);
			
			// Tab 0 starts highlighted because the pager opens on page 0.
			if(i == 0){
				columnTextView.setTextColor(getResources().getColor(R.color.app_title_select));
			}else{
				columnTextView.setTextColor(getResources().getColor(R.color.black));
			}
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Marks only the tapped label as selected and jumps the pager to its index
					// without animation; text colours and the indicator are not changed here and
					// are left to selectTab().
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						// Each child of mRadioGroup_content is a LinearLayout whose first child is
						// the label; selectTab() relies on the same structure.
						LinearLayout rootView = (LinearLayout) mRadioGroup_content.getChildAt(i);
						View localView = rootView.getChildAt(0);
						if (localView != v){
							localView.setSelected(false);
						}
						else {
							localView.setSelected(true);
							mViewPager.setCurrentItem(i,false);
						}
					}
				}
			});
			ll.addView(columnTextView, Textparams);
			mRadioGroup_content.addView(ll, params);
		}
	}

	/**
	 * 选择的Column里面的Tab
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		View checkView = mRadioGroup_content.getChildAt(tab_postion);
		int k= checkView.getMeasuredWidth();
		int l = checkView.getLeft();
		// Scroll x that centres the tab is the tab's centre minus half the screen; on a 1080-pixel
		// screen, a tab at left 720 with width 360 gives 720 + 180 - 540 = 360.
		int i2 = l + k / 2 - mScreenWidth / 2;
		mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			LinearLayout root = (LinearLayout) mRadioGroup_content.getChildAt(j);
			TextView checkViewx = (TextView) root.getChildAt(0);
			boolean ischeck;
			// Only the chosen tab gets the highlight colour and the selected state; every other
			// tab reverts to black.
			if (j == tab_postion) {
				ischeck = true;
				checkViewx.setTextColor(getResources().getColor(R.color.app_title_select));
			} else {
				ischeck = false;
				checkViewx.setTextColor(getResources().getColor(R.color.black));
			}
			
			checkViewx.setSelected(ischeck);
		}
		
		// The indicator animates from currentX to newx plus half the tab width, and currentX
		// keeps that target. For example, with left 360 and width 360, the target is 526 and the
		// stored value is 526.
		float newx = checkView.getLeft()-14;
		ObjectAnimationUtil.animation(mView, currentX, newx+ checkView.getWidth() / 2);
		currentX = newx + checkView.getWidth() / 2;

	}

	private void initView() {
		// Integer division drops any remainder; for example, 1080 / 3 = 360.
		mItemWidth = mScreenWidth / 3;// 一个Item宽度
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		button_more_columns = (ImageView) findViewById(R.id.button_more_columns);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		mView = findViewById(R.id.category_line);
		// Places the indicator under tab 0 at start, animating from currentX, still 0, to half an
		// item width plus 14, for example 180 + 14 = 194.
		ObjectAnimationUtil.animation(mView, currentX,  mItemWidth / 2+14);
		currentX = mItemWidth / 2+14;
	}
	
}
