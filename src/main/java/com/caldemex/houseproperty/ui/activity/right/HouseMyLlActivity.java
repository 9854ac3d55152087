/*
 * Shows the browsing history in seven tabs across a horizontal scroll bar, each tab backed by one
 * fragment in a ViewPager. init() first takes five database services from ServiceFactory. It then
 * runs initView to find the views and place the indicator line, initTabColumn to build the tab
 * labels, and initData to build the fragments in tab order and hook page changes. A tab click
 * moves the pager. On a page change, selectTab recolours the labels, scrolls the chosen tab toward
 * the centre and slides the indicator line, and the shown fragment gets notifyData.
 * columnSelectIndex and currentX carry the current tab and the line position between these calls.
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
import com.caldemex.houseproperty.ui.fragment.HouseChildQzLlFragment;
import com.caldemex.houseproperty.ui.fragment.HouseEsfChildLlFragment;
import com.caldemex.houseproperty.ui.fragment.HouseNewsHouseLlFragment;
import com.caldemex.houseproperty.ui.fragment.HouseZfChildLlFragment;
import com.caldemex.houseproperty.ui.fragment.HouseZxLlFragment;
import com.caldemex.houseproperty.ui.fragment.MyBaseFragment;
import com.caldemex.houseproperty.ui.sqlite.service.EsfHouseService;
import com.caldemex.houseproperty.ui.sqlite.service.HouseZxService;
import com.caldemex.houseproperty.ui.sqlite.service.NewHouseService;
import com.caldemex.houseproperty.ui.sqlite.service.QzHouseService;
import com.caldemex.houseproperty.ui.sqlite.service.ServiceFactory;
import com.caldemex.houseproperty.ui.sqlite.service.ZfHouseService;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的浏览记录
 */
public class HouseMyLlActivity extends MyBaseActivity {

	// 声 明布局控件
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	/**
	 * These layouts, with shade_left and shade_right, are handed to
	 * mColumnHorizontalScrollView.setParam in initTabColumn.
	 */
	LinearLayout mRadioGroup_content;
	LinearLayout ll_more_columns;
	RelativeLayout rl_column;
	private ViewPager mViewPager;

	/**
	 * Binds the fragment list to mViewPager and forwards page selections to the listener set in
	 * initData.
	 */
	private FragmentViewPagerAdapter frag;

	/**
	 * Start x for the next category-line animation. selectTab stores the tab's left edge minus 14
	 * plus half its width here.
	 */
	private float currentX;

	// 声明栏目选择视图
	private ImageView button_more_columns;
	// 声明屏幕宽度
	private int mScreenWidth = 0;
	// 声明栏目横线视图
	private View mView;

	/**
	 * Index i holds the page for tab i, so its order must match arrayName and the ids 0 to 6 given
	 * to the tab labels.
	 */
	List<Fragment> list;

	/**
	 * Seven labels; their positions must line up with the seven fragments that initData adds in
	 * the same order.
	 */
	private String[] arrayName = { "新房", "二手房", "租房", "房产资讯", "家居资讯", "求职",
			"招聘" };
	// 新房帮手的数据库操作
	private NewHouseService mNewHouseService;
	// 二手房帮手的数据库操作
	private EsfHouseService mEsfService;
	// 租房的数据库操作
	private ZfHouseService mZfService;
	// 资讯的数据库操作
	private HouseZxService mZxService;
	// 求职招聘的数据库操作
	private QzHouseService mQzService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.right_my_lx_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		// The services are fetched before the fragments are built, because initData passes them
		// in; HouseZxService is shared by tabs 3 and 4 and QzHouseService by tabs 5 and 6.
		mNewHouseService = ServiceFactory.getInstance(this)
				.getMNewHouseService();
		mEsfService = ServiceFactory.getInstance(this).getEsfHouseService();
		mZfService = ServiceFactory.getInstance(this).getZfHouseService();
		mZxService = ServiceFactory.getInstance(this).getHouseZxService();
		mQzService = ServiceFactory.getInstance(this).getHouseQzService();
		mScreenWidth = AppConfig.getScreenWidth();

		mViewPager = (ViewPager) findViewById(R.id.fav_viewpager);
		// Order matters: initView finds mRadioGroup_content and the scroll view that initTabColumn
		// fills, and selectTab later reads the tab views that initTabColumn created.
		initView();
		initTabColumn();
		initData();
		super.init();
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal: // 返回
			finish();
			break;
		default:
			break;
		}
		super.click(v);
	}

	private void initData() {

		list = new ArrayList<Fragment>();
		frag = new FragmentViewPagerAdapter(getSupportFragmentManager());

		// Each pass adds exactly one fragment for index 0 to 6; tabs 3/4 and 5/6 reuse one
		// fragment class and differ only by setType 0 or 1.
		for (int i = 0; i < 7; i++) {
			if (i == 0) {

				HouseNewsHouseLlFragment temp = new HouseNewsHouseLlFragment();
				temp.setType(0);
				temp.setmSerVices(mNewHouseService);
				list.add(temp);
			}
			if (i == 1) {
				HouseEsfChildLlFragment esf = new HouseEsfChildLlFragment();
				esf.setType(0);
				esf.setmService(mEsfService);
				list.add(esf);
			}
			if (i == 2) {
				HouseZfChildLlFragment zf = new HouseZfChildLlFragment();
				zf.setType(0);
				zf.setmZfHouseService(mZfService);
				list.add(zf);
			}
			if (i == 3) {
				HouseZxLlFragment zf = new HouseZxLlFragment();
				zf.setmSerVices(mZxService);
				zf.setType(0);
				list.add(zf);
			}
			if (i == 4) {
				HouseZxLlFragment zf = new HouseZxLlFragment();
				zf.setmSerVices(mZxService);
				zf.setType(1);
				list.add(zf);
			}
			if (i == 5) {
				HouseChildQzLlFragment child = new HouseChildQzLlFragment();
				child.setmSerVices(mQzService);
				child.setType(0);
				list.add(child);
			}
			if (i == 6) {
				HouseChildQzLlFragment child = new HouseChildQzLlFragment();
				child.setmSerVices(mQzService);
				child.setType(1);
				list.add(child);
			}
		}
		frag.setViewPagerAdapter(mViewPager, list);
		// Each time a page is selected, the labels and line are updated and then that page's
		// fragment is told to refresh via notifyData, so a tab loads its data when it is shown.
		frag.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int i) {
				selectTab(i);
				super.onExtraPageSelected(i);
				((MyBaseFragment) list.get(i)).notifyData();
			}
		});

		((MyBaseFragment) list.get(0)).notifyData();
	}

	/**
	 * One seventh of the screen width; it is used only for the indicator line's starting position
	 * in initView.
	 */
	private int mItemWidth = 0;// 一个item的宽度

	/**
	 * 初始化Column栏目项
	 */
	private void initTabColumn() {
		// Clearing first keeps a second call from adding a duplicate set of tabs.
		mRadioGroup_content.removeAllViews();
		// The same params instance is shared by every container, label and divider, so the 5px
		// margins set inside the loop apply to all of them.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content, shade_left, shade_right,
				ll_more_columns, rl_column);
		for (int i = 0; i < arrayName.length; i++) {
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
			// The label id equals its tab index, 0 to 6.
			columnTextView.setId(i);
			columnTextView.setText(arrayName[i]);
			columnTextView.setAlpha(80f);
			// Tab 0 starts in the selected colour because page 0 is shown first; selectTab
			// recolours all labels later.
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
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finds the clicked tab by comparing each container's first child with v,
					// marks only that one selected and jumps the pager to its index without a
					// scroll animation.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						LinearLayout rootView = (LinearLayout) mRadioGroup_content
								.getChildAt(i);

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
			// A divider image follows each label inside its container.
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
		columnSelectIndex = tab_postion;
		View checkView = mRadioGroup_content.getChildAt(tab_postion);

		int measuredWidth = checkView.getMeasuredWidth();
		int left = checkView.getLeft();
		// Scroll offset that puts the tab's centre at the screen's centre, e.g. left 300, width
		// 100 and screen 720 give 300 + 50 - 360 = -10.
		int l = left + measuredWidth / 2 - mScreenWidth / 2;
		// 滚动到中间位置
		mColumnHorizontalScrollView.smoothScrollTo(l, 0);
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			LinearLayout root = (LinearLayout) mRadioGroup_content.getChildAt(j);
			TextView checkText = (TextView) root.getChildAt(0);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
				checkText.setTextColor(getResources().getColor(
						R.color.app_title_select));
			} else {
				ischeck = false;
				checkText.setTextColor(getResources().getColor(R.color.black));
			}
			checkText.setSelected(ischeck);

		}
		
		// The line moves to the tab's left edge minus 14 plus half its width, e.g. left 200, width
		// 100 gives 236, and currentX keeps 236.
		float newx =  checkView.getLeft()-14;
		ObjectAnimationUtil.animation(mView, currentX, newx+checkView.getWidth()/2);
		currentX = newx+checkView.getWidth()/2;
	}

	/**
	 * 当前栏目索引
	 */
	private int columnSelectIndex = 0;
	/**
	 * 栏目左箭头
	 */
	public ImageView shade_left;
	/**
	 * 栏目右箭头
	 */
	public ImageView shade_right;

	/**
	 * 初始化
	 */
	private void initView() {
		((TextView) findViewById(R.id.title_content)).setText("浏览记录");
		// With a 720px screen each tab slot is 102px wide, by integer division.
		mItemWidth = mScreenWidth / 7;

		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		button_more_columns = (ImageView) findViewById(R.id.button_more_columns);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		mView = findViewById(R.id.category_line);
		// The line starts at half a slot plus 14, e.g. 102 / 2 + 14 = 65, and currentX keeps that
		// as the start point of the first selectTab animation.
		ObjectAnimationUtil.animation(mView, currentX, mItemWidth/2 + 14);
		currentX = mItemWidth/2 + 14;
	}

}
