/*
 * Hosts the two-tab screen for publishing second-hand houses: a ViewPager with two fragments, plus
 * an indicator image that slides under the two tab labels. init reads the per-tab edit flags and
 * the shared edit id, builds the fragments, and places the indicator once its width is known.
 * changePage recolours the labels and animates the indicator to the centre of the chosen half of
 * the screen. It keeps mCrrentX as the start point of the next animation. Tab clicks and pager
 * page changes both go through changePage.
 */
package com.caldemex.houseproperty.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.ui.fragment.FragmentViewPagerAdapter;
import com.caldemex.houseproperty.ui.fragment.HouseEsIssueCsFragment;
import com.caldemex.houseproperty.ui.fragment.HouseEsIssueQgFragment;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;

import java.util.ArrayList;
import java.util.List;

public class HouseEsIssuseActivity extends MyBaseActivity {

	private ViewPager mViewpager;
	private TextView mTextOne;
	private TextView mTextTwo;
	private ImageView mImageViewTran;
	private List<Fragment> mListFragment;
	private float mCrrentX;
	private boolean hasMeasured;
	private float mScreenWidth;
	private boolean isLeftEdit;
	private boolean isRightEdit;
	private String mEditId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_es_issue_main_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		// Each fragment gets its own edit flag: leftedit goes to the first fragment and rightedit
		// to the second. Both fragments get the same id.
		isLeftEdit=getIntent().getBooleanExtra("leftedit", false);
		isRightEdit=getIntent().getBooleanExtra("rightedit", false);
		mEditId=getIntent().getStringExtra("id");
		final TextView title_content=((TextView) findViewById(R.id.title_content));
		title_content.setText("二手房发布");
		mScreenWidth = AppConfig.getScreenWidth();
		mViewpager = (ViewPager) findViewById(R.id.iisued_viewpager);
		mImageViewTran = (ImageView) findViewById(R.id.house_es_issue_main_img_id);
		mTextOne = (TextView) findViewById(R.id.news_txt_one_id);
		mTextTwo = (TextView) findViewById(R.id.news_txt_two_id);
		final ViewTreeObserver vto = mImageViewTran.getViewTreeObserver();
		// This listener runs on every layout pass and is never removed. hasMeasured makes only the
		// first pass move the indicator, once its measured width is known.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (!hasMeasured) {
					float mImageViewWidth = mImageViewTran
							.getMeasuredWidth();
					ObjectAnimationUtil
							.animation(
									mImageViewTran,
									mCrrentX,
									mScreenWidth / 4 - mImageViewWidth / 2);
					// With a screen 1080 wide and an image 100 wide, the indicator goes to 270 -
					// 50 = 220.
					mCrrentX = mScreenWidth / 4 - mImageViewWidth / 2;
					hasMeasured = true;
				}
			}
		});
		initObject();
		// num picks the starting tab; 0 keeps the first tab and skips the delayed switch.
		num=getIntent().getIntExtra("num", 0);
		if(num!=0){
			initNotifyData();
		}
		super.init();
	}
	private int num;
	private void initNotifyData(){
		// The switch to the starting tab is posted 500 ms later on the main thread.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mViewpager.setCurrentItem(num);
			}
		}, 500);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	private void initObject() {
		FragmentViewPagerAdapter fpa = new FragmentViewPagerAdapter(
				getSupportFragmentManager());
		// initObject adds two fragments every time it runs; init calls it once.
		if(mListFragment==null)
			mListFragment = new ArrayList<Fragment>();
		HouseEsIssueQgFragment qg=new HouseEsIssueQgFragment();
		qg.setEditId(mEditId);
		qg.setIsEdit(isLeftEdit);
		HouseEsIssueCsFragment cs =new HouseEsIssueCsFragment();
		cs.setEditId(mEditId);
		cs.setIsEdit(isRightEdit);
		mListFragment.add(qg);
		mListFragment.add(cs);
		// List order sets the page index: qg is page 0 and cs is page 1, matching the branches in
		// changePage.
		fpa.setViewPagerAdapter(mViewpager, mListFragment);
		fpa.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int i) {
				changePage(i);
				super.onExtraPageSelected(i);
			}
		});
	}
	/**
	 * The target is the centre of the left or right half, minus half the image width. getWidth()/2
	 * is integer division, so a width of 101 counts as 50. Example: with i=1, a 1080 screen and a
	 * 100 image, x = 810 - 50 = 760.
	 */
	private void changePage(int i){
		float newX=0;
		if (i == 0) {
			mTextOne.setTextColor(getResources().getColor(R.color.issued_bg));
			mTextTwo.setTextColor(getResources().getColor(R.color.black));
			newX=(mScreenWidth / 4 - mImageViewTran.getWidth() / 2);
		} else {
			mTextTwo.setTextColor(getResources().getColor(R.color.issued_bg));
			mTextOne.setTextColor(getResources().getColor(R.color.black));
			newX=(((mScreenWidth / 4) * 3 - mImageViewTran.getWidth() / 2));
		}
		ObjectAnimationUtil.animation(mImageViewTran, mCrrentX, newX);
		mCrrentX = newX;
	}
	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		case R.id.news_txt_one_root_id:
			changePage(0);
			mViewpager.setCurrentItem(0);
			break;
		case R.id.news_txt_two_root_id:
			changePage(1);
			mViewpager.setCurrentItem(1);
			break;
		default:
			break;
		}
		super.click(v);
	}
	
}
