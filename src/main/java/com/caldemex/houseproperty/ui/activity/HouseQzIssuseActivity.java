/*
 * Hosts the publish screen: HouseQzIssueQzFragment and HouseQzIssueZpFragment in a ViewPager, with
 * a sliding indicator image under the two tabs. init reads the target page and edit settings from
 * the Intent and hands the edit id and per-side edit flags to the fragments. It places the
 * indicator once the image has been measured. Every page change, whether from a swipe or a tab
 * tap, goes through changePage, which recolours the tabs and animates the indicator from mCrrentX
 * to the new tab centre.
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
import com.caldemex.houseproperty.ui.fragment.HouseQzIssueQzFragment;
import com.caldemex.houseproperty.ui.fragment.HouseQzIssueZpFragment;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;

import java.util.ArrayList;
import java.util.List;

public class HouseQzIssuseActivity extends MyBaseActivity {
	private TextView mTextOne, mTextTwo;
	private ImageView mImageViewTran;
    // 屏幕宽度
    private float mScreenWidth;
    private ViewPager mViewpager;
    /**
     * Holds the indicator's current x, which is the start point of the next animation; it is
     * updated after every move so each animation starts where the last one ended.
     */
    private float mCrrentX;
    private List<Fragment> mListFragment;
    // 入参判断
    private int position = 0;
    /**
     * Set once the indicator has been placed; the global layout listener can fire on every layout
     * pass but positions the indicator only the first time.
     */
    private boolean hasMeasured;
    private int num;
    private boolean mleftedit,mRightEdit;
    private String mEditid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_qz_issue_main_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
	    // getExtras() is used without a check, so callers must pass extras holding id; this is the
	    // page selected after 500 ms.
	    position = getIntent().getExtras().getInt("id");
	    // editid and both edit flags are optional: a missing flag reads as false and a missing
	    // editid as null.
	    mEditid = getIntent().getStringExtra("editid");
	    mleftedit = getIntent().getBooleanExtra("leftedit", false);
	    mRightEdit= getIntent().getBooleanExtra("rightedit", false);
	    ((TextView)findViewById(R.id.title_content)).setText("发布");
		mScreenWidth = AppConfig.getScreenWidth();
		mViewpager = (ViewPager) findViewById(R.id.iisued_viewpager);
		mImageViewTran = (ImageView) findViewById(R.id.house_es_issue_main_img_id);
		mTextOne = (TextView)findViewById(R.id.news_txt_one_id);
		mTextTwo = (TextView)findViewById(R.id.news_txt_two_id);
        ViewTreeObserver vto = mImageViewTran.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!hasMeasured) {
                    float mImageViewWidth = mImageViewTran.getMeasuredWidth();
                    // Centres the indicator under the first tab: on a 1080 px screen with a 60 px
                    // image it moves to 1080/4 - 60/2 = 240.
                    ObjectAnimationUtil.animation(mImageViewTran, mCrrentX, mScreenWidth / 4 - mImageViewWidth / 2);
                    mCrrentX = mScreenWidth / 4 - mImageViewWidth / 2;
                    hasMeasured = true;
                }
            }
        });
        
        initObject();
        // num defaults to 0, and only a non-zero num schedules the second page switch.
        num = getIntent().getIntExtra("num", 0);
        if (num != 0) {
        	initNotifyData();
		}
		super.init();
	}
	/**
	 * Posted after initNotify with the same 500 ms delay, so when num is non-zero its page is the
	 * one left selected.
	 */
	private void initNotifyData() {
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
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
	private void initObject(){
		   FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
				   getSupportFragmentManager());
		   if (mListFragment == null) {
			   mListFragment = new ArrayList<Fragment>();
		   }
		   // Both fragments get the same edit id, but each gets its own edit flag, from leftedit
		   // or rightedit.
		   HouseQzIssueQzFragment mOne = new HouseQzIssueQzFragment();
		   mOne.setIsEdit(mleftedit);
		   mOne.setEditId(mEditid);
		   HouseQzIssueZpFragment mTwo = new HouseQzIssueZpFragment();
		   mTwo.setIsEdit(mRightEdit);
		   mTwo.setEditId(mEditid);
		   mListFragment.add(mOne);
		   mListFragment.add(mTwo);
	       adapter.setViewPagerAdapter(mViewpager, mListFragment);
	       adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener(){
	    	   @Override
			public void onExtraPageSelected(int i) {
	    		   changePage(i);
	    		   super.onExtraPageSelected(i);
			}});
	       initNotify();
	}
	  private void changePage(int i) {
			float newX;
		  if (i == 0) {
				mTextOne.setTextColor(getResources().getColor(R.color.issued_bg));
				mTextTwo.setTextColor(getResources().getColor(R.color.black));
				// getWidth() is an int, so the half width is truncated. A 61 px image gives 30,
				// placing the indicator at 270 - 30 = 240 here and at 810 - 30 = 780 for the
				// second tab on a 1080 px screen.
				newX = mScreenWidth / 4 - mImageViewTran.getWidth() / 2;
		  } else {
			  	mTextTwo.setTextColor(getResources().getColor(R.color.issued_bg));
			  	mTextOne.setTextColor(getResources().getColor(R.color.black));
			  	newX = mScreenWidth / 4 * 3 - mImageViewTran.getWidth() / 2;
		  }
		  // The animation starts from the stored position rather than the view's actual one, so
		  // mCrrentX must be updated with every move.
		  ObjectAnimationUtil.animation(mImageViewTran, mCrrentX, newX);
		  mCrrentX = newX; 
	  }
	  private void initNotify() {
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mViewpager.setCurrentItem(position);
				}
			}, 500);
		}
	@Override
	public void click(View v) {
		switch (v.getId()) {
		    case R.id.main_title_personal:
			      finish();
			      break;
		    case R.id.news_txt_one_root_id:
		        // changePage is called here as well as through the listener, so the tab recolours
		        // even when the pager is already on that page. When the page does change, it runs
		        // twice with the same target.
		        changePage(0);
		        mViewpager.setCurrentItem(0);
		        break;
		     case R.id.news_txt_two_root_id:
		        changePage(1);
		        mViewpager.setCurrentItem(1);
		        break;
		}
		super.click(v);
	}

}
