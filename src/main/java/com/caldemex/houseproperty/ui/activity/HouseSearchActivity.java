/*
 * Runs a search screen for listings. Three tabs switch among new houses, second-hand houses and
 * rentals, and the chosen tab sets both the keyword hint and the price brackets the price dialog
 * offers. The area comes back from a picker screen opened for result, and the price comes from a
 * popup list. On the search button, the chosen price label is turned into a lower and upper bound,
 * then area id, price, keyword, a second text field and the tab index are bundled and passed to
 * the result screen. columnSelectIndex is the state every step shares: it starts from the
 * launching intent's "index" extra and changes when a tab is tapped.
 */
package com.caldemex.houseproperty.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.newhouse.NewHouseData;
import com.caldemex.houseproperty.ui.custorm.ColumnHorizontalScrollView;
import com.caldemex.houseproperty.ui.custorm.PopuDialog;
import com.caldemex.houseproperty.ui.custorm.sectionlist.SortListMainActivity;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;
import com.caldemex.houseproperty.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 *
 */
public class HouseSearchActivity extends MyBaseActivity {
	/**
	 * Request code used both to open the area picker and to recognise its reply in
	 * onActivityResult.
	 */
	private final int CITY_CODE = 102;
	private TextView mPrice;
	/**
	 * Price brackets shown in the dialog, rebuilt for the current tab each time the price row is
	 * tapped, so they match columnSelectIndex at that moment.
	 */
	private List<EsfDictionaryBean> mPriceList;
	private TextView mArea;
	private EditText mHx;
	private EditText mKey;
	/**
	 * Area id returned by the picker; it stays empty until an area is chosen and is sent as-is to
	 * the results screen.
	 */
	private String areaId = "";

	/**
	 * Holds the chosen bracket's ID parsed to an int; IDs run from 1 to the list size, so 1 and
	 * the size mark the two open-ended brackets.
	 */
	private int mPricePosition;// 判断本页当前选择的价格值
	/** 自定义HorizontalScrollView */
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	LinearLayout mRadioGroup_content;
	LinearLayout ll_more_columns;
	RelativeLayout rl_column;
	private ImageView button_more_columns;
	public ImageView shade_left;
	public ImageView shade_right;
	/** 屏幕宽度 */
	private int mScreenWidth;
	/**
	 * Active tab: 0 for new houses, 1 for second-hand, and any other value for rentals, as
	 * branched on in click and initEditTextHint.
	 */
	private int columnSelectIndex = 0;
	/**
	 * Last target handed to the underline animation, so the next animation starts where the
	 * previous one ended.
	 */
	private float currentX;
	private View mView;
	/** Item宽度 */
	private int mItemWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		readData();
		setContentView(R.layout.house_search_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		// getExtras() must be non-null, so the launching intent has to carry an "index" extra or
		// this line throws.
		columnSelectIndex = getIntent().getExtras().getInt("index");
		mArea = (TextView) findViewById(R.id.search_qy_id);
		mPrice = (TextView) findViewById(R.id.search_jg_id);
		mHx = (EditText) findViewById(R.id.search_hx_id);
		mKey = (EditText) findViewById(R.id.search_key_id);
		mScreenWidth = AppConfig.getScreenWidth();
		mArea = (TextView) findViewById(R.id.search_qy_id);
		initEditTextHint();
		// initView must run before initTabColumn, which uses mRadioGroup_content,
		// mColumnHorizontalScrollView and mItemWidth as assigned there.
		initView();
		initTabColumn();
		super.init();
	}

	private void initEditTextHint() {
		if (columnSelectIndex == 0) {
			mKey.setHint("楼盘/开发商/地址");
		} else {
			mKey.setHint("小区/地段/关键字");
		}
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		case R.id.search_qy_root_id:
			Intent in = new Intent();
			in.setClass(this, SortListMainActivity.class);
			startActivityForResult(in, CITY_CODE);
			ActivityStartAndFinshAnimation.stackAnimation(this);
			break;

		case R.id.search_jg_root_id:

			// The bracket list follows the tab; each init method also clears and refills the list
			// itself.
			if (columnSelectIndex == 0) {
				if (mPriceList == null)
					initNewsPrice();
				else {
					mPriceList.clear();
					initNewsPrice();
				}
			} else if (columnSelectIndex == 1) {
				if (mPriceList == null)
					initPrice();
				else {
					mPriceList.clear();
					initPrice();
				}
			} else {
				if (mPriceList == null)
					initZfPrice();
				else {
					mPriceList.clear();
					initZfPrice();
				}
			}

			PopuDialog jg = PopuDialog.createDialog(this);
			jg.setKLData(mPriceList);
			jg.setCallBack(new PopuDialog.callBack() {

				@Override
				public void callInvoke(String code, String name, Dialog d) {
					// code is the bean ID of the picked entry, e.g. "3" for the third bracket.
					mPricePosition = Integer.valueOf(code);
					mPrice.setText(name);
					d.dismiss();
				}
			});
			jg.show();
			break;
		case R.id.search_bt_id:
			String key = mKey.getText().toString();
			// An empty keyword stops the search with a toast; area, price and the other field may
			// be left empty.
			if (StringUtil.isEmptyString(key)) {
				DebugUntil.createInstance().toastStr("搜索内容不能为空");
				break;
			}
			// pr stays empty when no price is picked or when a tab switch has cleared the price
			// label.
			String pr = "";
			String temp = mPrice.getText().toString();
			if (!StringUtil.isEmptyString(temp)) {
				if (columnSelectIndex == 0) {
					if (mPricePosition == 1) {
						// Price bounds are joined with a full-width comma "，", not ",". The first
						// bracket has no lower bound in its label.
						pr = "1，2000";
					} else if (mPricePosition == mPriceList.size()) {
						pr = "10000，100000000";
					} else {
						// Middle brackets split the label, e.g. "3000-5000" gives "3000，5000".
						String st[] = temp.split("-");
						pr = st[0] + "，" + st[1];
					}
				} else if (columnSelectIndex == 1) {
					if (mPricePosition == 1) {
						pr = "1，150000";
					} else if (mPricePosition == mPriceList.size()) {
						pr = "1500000，100000000";
					} else {
						// Second-hand labels are in 万 (ten thousand): "20-30万" becomes 20 and 30,
						// then 200000 and 300000.
						String st[] = temp.replace("万", "").split("-");
						int num1 = Integer.valueOf(st[0]) * 10000;
						int num2 = Integer.valueOf(st[1]) * 10000;
						pr = num1 + "，" + num2;
					}
				} else {
					if (mPricePosition == 1) {
						pr = "1，200";
					} else if (mPricePosition == mPriceList.size()) {
						pr = "1000，1000000";
					} else {
						// Rental labels such as "300-500" pass through as "300，500".
						String st[] = temp.split("-");
						pr = st[0] + "，" + st[1];
					}
				}
			}
			String per = mHx.getText().toString();
			Intent search = new Intent();
			Bundle bu = new Bundle();
			bu.putString("area", areaId);
			bu.putString("price", pr);
			bu.putString("key", key);
			bu.putString("property", per);
			bu.putInt("type", columnSelectIndex);
			search.putExtras(bu);
			search.setClass(this, HouseSearchResultActivity.class);
			startThisActivity(search);
			break;

		default:
			break;
		}
		super.click(v);
	}

	/**
	 * Builds a GET request for HttpUrl.mNewHouse, parsed into NewHouseData under the tag
	 * "new_house"; replies arrive in invokeSeccess and invokeError below, which only delegate to
	 * the base class.
	 */
	private void sendCmdSeach(String qy, String jg, String lx) {
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<>();
		at.getRequest(NewHouseData.class, HttpUrl.mNewHouse, "new_house");
		at.setAppCallInvoke(this);
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		super.invokeSeccess(data, strings);
	}

	@Override
	public void invokeError(int code) {
		super.invokeError(code);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker reply carries the area's display name under "name" and its id under "id"; the
		// name is shown and the id is kept for the search, while other results go to the base
		// class.
		if (requestCode == CITY_CODE && resultCode != RESULT_OK && data != null) {
			String st = data.getStringExtra("name");
			areaId = data.getStringExtra("id");
			mArea.setText(st);
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	private void readData() {
	}

	private void initPrice() {
		if (mPriceList == null)
			mPriceList = new ArrayList<>();
		else
			mPriceList.clear();
		// Second-hand brackets, IDs 1 to 10 in order; middle labels must keep the "a-b万" form so
		// the search button can parse them into yuan.
		EsfDictionaryBean temp = new EsfDictionaryBean();
		temp.setID("1");
		temp.setName("15万以下");
		EsfDictionaryBean temp2 = new EsfDictionaryBean();
		temp2.setID("2");
		temp2.setName("15-20万");
		EsfDictionaryBean temp3 = new EsfDictionaryBean();
		temp3.setID("3");
		temp3.setName("20-30万");
		EsfDictionaryBean temp4 = new EsfDictionaryBean();
		temp4.setID("4");
		temp4.setName("30-45万");
		EsfDictionaryBean temp5 = new EsfDictionaryBean();
		temp5.setID("5");
		temp5.setName("45-60万");
		EsfDictionaryBean temp6 = new EsfDictionaryBean();
		temp6.setID("6");
		temp6.setName("60-80万");
		EsfDictionaryBean temp7 = new EsfDictionaryBean();
		temp7.setID("7");
		temp7.setName("80-100万");
		EsfDictionaryBean temp8 = new EsfDictionaryBean();
		temp8.setID("8");
		temp8.setName("100-130万");
		EsfDictionaryBean temp9 = new EsfDictionaryBean();
		temp9.setID("9");
		temp9.setName("130-150万");
		EsfDictionaryBean temp10 = new EsfDictionaryBean();
		temp10.setID("10");
		temp10.setName("150万以上");
		mPriceList.add(temp);
		mPriceList.add(temp2);
		mPriceList.add(temp3);
		mPriceList.add(temp4);
		mPriceList.add(temp5);
		mPriceList.add(temp6);
		mPriceList.add(temp7);
		mPriceList.add(temp8);
		mPriceList.add(temp9);
		mPriceList.add(temp10);
	}

	private void initNewsPrice() {
		if (mPriceList == null)
			mPriceList = new ArrayList<>();
		else
			mPriceList.clear();
		// New-house brackets, IDs 1 to 6; the search button relies on the last ID equalling the
		// list size.
		EsfDictionaryBean temp = new EsfDictionaryBean();
		temp.setID("1");
		temp.setName("2000以下");
		EsfDictionaryBean temp2 = new EsfDictionaryBean();
		temp2.setID("2");
		temp2.setName("2000-3000");
		EsfDictionaryBean temp3 = new EsfDictionaryBean();
		temp3.setID("3");
		temp3.setName("3000-5000");
		EsfDictionaryBean temp4 = new EsfDictionaryBean();
		temp4.setID("4");
		temp4.setName("5000-8000");
		EsfDictionaryBean temp5 = new EsfDictionaryBean();
		temp5.setID("5");
		temp5.setName("8000-10000");
		EsfDictionaryBean temp6 = new EsfDictionaryBean();
		temp6.setID("6");
		temp6.setName("10000以上");
		mPriceList.add(temp);
		mPriceList.add(temp2);
		mPriceList.add(temp3);
		mPriceList.add(temp4);
		mPriceList.add(temp5);
		mPriceList.add(temp6);
	}

	private void initZfPrice() {
		if (mPriceList == null)
			mPriceList = new ArrayList<>();
		else
			mPriceList.clear();
		// Rental brackets, same shape as the new-house list, with IDs 1 to 6.
		EsfDictionaryBean temp = new EsfDictionaryBean();
		temp.setID("1");
		temp.setName("200以下");
		EsfDictionaryBean temp2 = new EsfDictionaryBean();
		temp2.setID("2");
		temp2.setName("200-300");
		EsfDictionaryBean temp3 = new EsfDictionaryBean();
		temp3.setID("3");
		temp3.setName("300-500");
		EsfDictionaryBean temp4 = new EsfDictionaryBean();
		temp4.setID("4");
		temp4.setName("500-800");
		EsfDictionaryBean temp5 = new EsfDictionaryBean();
		temp5.setID("5");
		temp5.setName("800-1000");
		EsfDictionaryBean temp6 = new EsfDictionaryBean();
		temp6.setID("6");
		temp6.setName("1000以上");
		mPriceList.add(temp);
		mPriceList.add(temp2);
		mPriceList.add(temp3);
		mPriceList.add(temp4);
		mPriceList.add(temp5);
		mPriceList.add(temp6);
	}

	/**
	 * 初始化Column栏目项
	 */
	private void initTabColumn() {
		// Clearing first keeps repeated calls from stacking duplicate tabs.
		mRadioGroup_content.removeAllViews();
		int count = 3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each tab text gets a third of the screen width, so the three tabs fill one screen.
		LinearLayout.LayoutParams Textparams = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Hands the scroll view its container, shades and screen width before the tabs are added.
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout ll = new LinearLayout(this);
			ll.setClickable(true);
			ll.setLayoutParams(params);
			ll.setGravity(Gravity.CENTER_VERTICAL);
			params.leftMargin = 0;
			params.rightMargin = 0;
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(0, 5, 0, 5);
			// The view id is the tab index, 0 to 2.
			columnTextView.setId(i);
			if (i == 0)
				columnTextView.setText("新房");
			else if (i == 1)
				columnTextView.setText("二手房");
			else
				columnTextView.setText("租房");
			columnTextView.setAlpha(80.0f);
			if (i == columnSelectIndex)
				columnTextView.setTextColor(getResources().getColor(R.color.app_title_select));
			else
				columnTextView.setTextColor(getResources().getColor(R.color.black));
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finds the tapped text view among the containers; its position becomes the
					// tab index passed to selectTab. This loop's i shadows the outer loop
					// variable.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						LinearLayout rootView = (LinearLayout) mRadioGroup_content.getChildAt(i);
						View localView = rootView.getChildAt(0);
						if (localView != v) {
							localView.setSelected(false);
						} else {
							localView.setSelected(true);
							selectTab(i);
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
		// 价格档按标签不同，换标签后清空已选价格
		mPrice.setText("");
		// checkView is the tab's container, whose left edge and width drive both the scroll and
		// the underline.
		View checkView = mRadioGroup_content.getChildAt(tab_postion);
		int k = checkView.getMeasuredWidth();
		int l = checkView.getLeft();
		// Scroll offset that centres the tab, e.g. screen 1080, tab left 720 and width 360 give
		// 720 + 180 - 540 = 360.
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
		// -------滚动效果-------
		float newx = checkView.getLeft() - 14;
		ObjectAnimationUtil.animation(mView, currentX, newx + checkView.getWidth() / 2);
		currentX = newx + checkView.getWidth() / 2;
		// The keyword hint follows the new tab.
		initEditTextHint();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_content)).setText("搜索");
		mItemWidth = mScreenWidth / 3;// 一个Item宽度为屏幕的1/3
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		button_more_columns = (ImageView) findViewById(R.id.button_more_columns);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		mView = findViewById(R.id.category_line);
		// Places the underline under the first tab: with an item width of 360 the target is 14 +
		// 180 = 194.
		ObjectAnimationUtil.animation(mView, currentX, 14 + mItemWidth / 2);
		currentX = 14 + mItemWidth / 2;
	}
}
