/*
 * Hosts a two-page pager for publishing rental information, with a sliding indicator image under
 * two tab labels. init reads edit flags, an id and a start page from the intent, builds both
 * fragments in initObject, and places the indicator once its width is known. Page changes, whether
 * from swiping or from tapping a label, go through changePage. It recolours the labels and
 * animates the indicator from mCrrentX to the centre of the chosen half of the screen.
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
import com.caldemex.houseproperty.ui.fragment.HouseCzIssueCzFragment;
import com.caldemex.houseproperty.ui.fragment.HouseCzIssueQzFragment;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.ObjectAnimationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋出租发布的主界面
 */
public class HouseCzIssuseActivity extends MyBaseActivity {

	private ImageView mImageViewTran;
	private ViewPager mViewpager;
	private TextView mTextOne, mTextTwo;
	private List<Fragment> mListFragment;

	/**
	 * Current X of the indicator; each animation starts from it and then updates it. It starts at
	 * 0.
	 */
	private float mCrrentX;
	private float mScreenWidth;
	/**
	 * Global layout fires repeatedly, so this flag limits the initial placement to the first pass.
	 */
	private boolean hasMeasured;

	private boolean isLeftEdit, isRightEdit;// 判断是否是编辑
	private String mEditId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.house_cz_issue_main_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		// leftedit applies to the first fragment and rightedit to the second; both fragments get
		// the same id.
		isLeftEdit = getIntent().getBooleanExtra("leftedit", false);
		isRightEdit = getIntent().getBooleanExtra("rightedit", false);
		mEditId = getIntent().getStringExtra("id");

		((TextView) findViewById(R.id.title_content)).setText("租房信息发布");
		mScreenWidth = AppConfig.getScreenWidth();

		mViewpager = (ViewPager) findViewById(R.id.iisued_viewpager);

		mImageViewTran = (ImageView) findViewById(R.id.house_es_issue_main_img_id);
		mTextOne = (TextView) findViewById(R.id.news_txt_one_id);
		mTextTwo = (TextView) findViewById(R.id.news_txt_two_id);

		ViewTreeObserver vto = mImageViewTran.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (!hasMeasured) {
					// The width is only known after layout, so placement waits for this callback;
					// e.g. a screen of 1080 and an image of 100 put it at 1080/4 - 50 = 220.
					float mImageViewWidth = mImageViewTran.getMeasuredWidth();
					ObjectAnimationUtil.animation(mImageViewTran, mCrrentX,
							mScreenWidth / 4 - mImageViewWidth / 2);
					mCrrentX = mScreenWidth / 4 - mImageViewWidth / 2;
					hasMeasured = true;
				}
			}
		});

		initObject();
		// A non-zero num opens that page after a 500 ms delay; 0 keeps the first page.
		num = getIntent().getIntExtra("num", 0);
		if (num != 0) {
			initNotifyData();
		}
		super.init();
	}

	private void initNotifyData() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mViewpager.setCurrentItem(num);

			}
		}, 500);
	}

	private int num;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void initObject() {
		FragmentViewPagerAdapter fpa = new FragmentViewPagerAdapter(
				getSupportFragmentManager());
		// Fragments are appended in order, so index 0 is the qz page and index 1 the cz page,
		// matching the two cases in changePage.
		if (mListFragment == null) {
			mListFragment = new ArrayList<Fragment>();
		}
		HouseCzIssueQzFragment qz = new HouseCzIssueQzFragment();
		qz.setEditId(mEditId);
		qz.setIsEdit(isLeftEdit);
		HouseCzIssueCzFragment cz = new HouseCzIssueCzFragment();
		cz.setEditId(mEditId);
		cz.setIsEdit(isRightEdit);

		mListFragment.add(qz);
		mListFragment.add(cz);

		fpa.setViewPagerAdapter(mViewpager, mListFragment);
		fpa.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int i) {
				changePage(i);
				super.onExtraPageSelected(i);
			}
		});

	}

	private void changePage(int i) {
		float newX = 0;
		if (i == 0) {
			mTextOne.setTextColor(getResources().getColor(R.color.issued_bg));
			mTextTwo.setTextColor(getResources().getColor(R.color.black));
			// Centres the indicator under the quarter point, or for any non-zero index under the
			// three-quarter point, e.g. 810 - 50 = 760 for the same sizes.
			newX = mScreenWidth / 4 - mImageViewTran.getWidth() / 2;
		} else {
			mTextTwo.setTextColor(getResources().getColor(R.color.issued_bg));
			mTextOne.setTextColor(getResources().getColor(R.color.black));
			newX = mScreenWidth / 4 * 3 - mImageViewTran.getWidth() / 2;
		}
		ObjectAnimationUtil.animation(mImageViewTran, mCrrentX, newX);
		mCrrentX = newX;
	}

	@Override
	public void click(android.view.View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;

		case R.id.news_txt_one_root_id:
			// The indicator is moved here directly as well as switching the pager.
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
