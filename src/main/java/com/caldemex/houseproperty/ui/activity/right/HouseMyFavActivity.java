/*
 * Shows the user's favourites in six categories, each a HouseMyFavFragment page in a ViewPager
 * under a horizontally scrolling strip of text tabs. init finds the views and places the indicator
 * line. initData builds the category list and one fragment per category, and initTabColumn builds
 * one tab per category in the same order, so the tab index, page index and category id agree.
 * Tapping a tab moves the pager. A page change calls selectTab, which centres the tab in the
 * strip, recolours the tabs and moves the line, and then tells the new page to load.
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
import com.caldemex.houseproperty.framework.fav.MyFavTitleBean;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.custorm.ColumnHorizontalScrollView;
import com.caldemex.houseproperty.ui.fragment.FragmentViewPagerAdapter;
import com.caldemex.houseproperty.ui.fragment.HouseMyFavFragment;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：我的收藏
 */
public class HouseMyFavActivity extends MyBaseActivity {

	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	LinearLayout mRadioGroup_content;
	LinearLayout ll_more_columns;
	RelativeLayout rl_column;
	private ViewPager mViewPager;
	private ImageView button_more_columns;
	public ImageView shade_left;
	public ImageView shade_right;
	private List<MyFavTitleBean> mListType;
	private List<Fragment> list;
	/**
	 * Parallel to mListSource: index i gives the tab label and the source string for category i.
	 */
	private String mListName[] = { "新房", "二手房", "出租房", "资讯", "求职", "招聘" };
	private String mListSource[] = { "House", "Used", "Rent", "News", "Jobs","Offer" };
	/**
	 * Index of the selected tab; initTabColumn marks the tab with this index as selected when it
	 * builds the strip.
	 */
	private int columnSelectIndex = 0;
	private int mScreenWidth;
	private FragmentViewPagerAdapter frag;
	/**
	 * X where the last line animation ended; selectTab starts the next animation from it.
	 */
	private float currentX;
	private View mView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.right_my_fav_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		mScreenWidth = AppConfig.getScreenWidth();
		mViewPager = (ViewPager) findViewById(R.id.fav_viewpager);
		initView();
		// initView must run first because initTabColumn uses the strip views it finds; initData
		// must run before initTabColumn, which reads mListType.
		initData();
		initTabColumn();
		super.init();
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;

		default:
			break;
		}
		super.click(v);
	}

	private void initData() {
		setListTypeData();
		list = new ArrayList<Fragment>();
		frag = new FragmentViewPagerAdapter(getSupportFragmentManager());

		for (int i = 0; i < mListType.size(); i++) {
			// Each fragment gets its category index as its id and the matching source string.
			HouseMyFavFragment item = new HouseMyFavFragment(mListType.get(i)
					.getId());
			item.setSource(mListType.get(i).getSource());
			list.add(item);
		}
		frag.setViewPagerAdapter(mViewPager, list);
		frag.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

			@Override
			public void onExtraPageSelected(int i) {
				// Only the newly selected page is notified here; the first page is notified once,
				// below, when the pages are built.
				selectTab(i);
				((HouseMyFavFragment) list.get(i)).notifyData();
				super.onExtraPageSelected(i);
			}
		});
		((HouseMyFavFragment) list.get(0)).notifyData();
	}

	private void setListTypeData() {
		mListType = new ArrayList<MyFavTitleBean>();
		// The count is fixed at 6 to match both arrays, so a new category needs an entry in each
		// array and a higher count.
		for (int i = 0; i < 6; i++) {
			MyFavTitleBean item = new MyFavTitleBean();
			item.setName(mListName[i]);
			item.setId(i);
			item.setSource(mListSource[i]);
			mListType.add(item);
		}
	}

	/**
	 * @描述：初始化TAB
	 */
	private void initTabColumn() {
		// Empties the strip so that it is rebuilt from mListType.
		mRadioGroup_content.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content, shade_left, shade_right,
				ll_more_columns, rl_column);
		for (int i = 0; i < mListType.size(); i++) {
			LinearLayout ll = new LinearLayout(this);
			ll.setClickable(true);
			ll.setLayoutParams(params);
			ll.setGravity(Gravity.CENTER_VERTICAL);
			// One params object is shared by every row, label and divider, so these margins of 5
			// apply to all of them.
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this,
					R.style.top_category_scroll_view_item_text);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			// Each label's view id is its tab index.
			columnTextView.setId(i);
			columnTextView.setText(mListType.get(i).getName());
			columnTextView.setAlpha(80);
			// Only the first tab starts in the selected colour.
			if (i == 0) {
				columnTextView
						.setTextColor(getResources()
								.getColor(R.color.app_title_select));
			} else {
				columnTextView.setTextColor(getResources().getColor(R.color.black));
			}
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Walks the rows to find the tapped label. The row's index is used as the page
					// index because rows are added in page order.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						LinearLayout rootView = (LinearLayout) mRadioGroup_content
								.getChildAt(i);
						View localView = rootView.getChildAt(0);
						if (localView != v)
							localView.setSelected(false);
						else {
							localView.setSelected(true);
							mViewPager.setCurrentItem(i, false);
						}
					}
				}
			});
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.shu);
			imageView.setLayoutParams(params);
			ll.addView(columnTextView, params);
			ll.addView(imageView);
			mRadioGroup_content.addView(ll, params);
		}
	}

	/**
	 * @描述：选中TAB
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		View checkView = mRadioGroup_content.getChildAt(tab_postion);
		int ll_padding_left_right = checkView.getMeasuredWidth();
		int left = checkView.getLeft();
		// Scrolls so that the tab's centre sits at the screen centre. Example: screen 1080, left
		// 600 and width 120 give 600 + 60 - 540 = 120.
		int scrollX = left + ll_padding_left_right / 2 - mScreenWidth / 2;
		mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
		// The chosen row's label gets the select colour and the selected state; every other label
		// gets black and is unselected.
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			boolean ischeck;
			LinearLayout checkView_temp;
			if (j == tab_postion) {
				ischeck = true;

				checkView_temp = (LinearLayout) mRadioGroup_content.getChildAt(j);
				TextView ch_temp = (TextView) checkView_temp.getChildAt(0);
				ch_temp.setTextColor(getResources().getColor(R.color.app_title_select));
			} else {
				checkView_temp = (LinearLayout) mRadioGroup_content.getChildAt(j);
				TextView ch_temp = (TextView) checkView_temp.getChildAt(0);
				ch_temp.setTextColor(getResources().getColor(R.color.black));
				ischeck = false;
			}
			checkView_temp = (LinearLayout) mRadioGroup_content.getChildAt(j);
			TextView ch = (TextView) checkView_temp.getChildAt(0);
			ch.setSelected(ischeck);
		}
		// The line moves to newx plus half the tab width, and currentX keeps that end point.
		float newx = checkView.getLeft() - 14;
		ObjectAnimationUtil.animation(mView, currentX, newx + checkView.getWidth() / 2);
		currentX = newx + checkView.getWidth() / 2;
	}
	// 界面控件初始化
	private int mItemWidth = 0;
	private void initView() {
		((TextView)findViewById(R.id.title_content)).setText("我的收藏");
		// Example: a 1080 px screen gives 154, so the line first animates from 0 to 14 + 77 = 91.
		mItemWidth = mScreenWidth / 7;
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		button_more_columns = (ImageView) findViewById(R.id.button_more_columns);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		mView = findViewById(R.id.category_line);
		ObjectAnimationUtil.animation(mView, currentX, 14 + mItemWidth / 2);
		currentX = 14 + mItemWidth / 2;
	}
}
