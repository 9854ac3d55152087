/*
 * Shows a four-page guide of full images in a ViewPager with a row of dot indicators below it. The
 * page-change callback makes the selected dot black and the rest white, and shows the enter button
 * only on the last page. Tapping that button opens MainActivity and closes the guide; the title
 * button just closes it. The dot array is filled later in init than the callback is registered,
 * and the callback reads it only when a page changes.
 */
package com.caldemex.houseproperty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.ui.viewpager.MyOnPageChangeListener;
import com.caldemex.houseproperty.ui.viewpager.MyPagerAdapter;
import com.caldemex.houseproperty.util.MyLayoutAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航Activity
 * 
 * 
 */
public class HouseYdActivity extends MyBaseActivity {

	private List<View> listViews;
	private ViewPager mViewPager;
	private MyOnPageChangeListener mMyOnPageChangeListener;
	private MyPagerAdapter pageAdapter;

	/**
	 * One dot per guide page, indexed like the pager positions; assigned further down in init,
	 * after the listener that reads it is set up.
	 */
	private ImageView[] tips = null;

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.house_yd_main_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		TextView txt = (TextView) findViewById(R.id.title_content);
		txt.setText("新手引导");
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		listViews = new ArrayList<View>();

		ImageView img1 = new ImageView(this);
		ImageView img2 = new ImageView(this);
		ImageView img3 = new ImageView(this);
		ImageView img4 = new ImageView(this);

		img1.setBackgroundResource(R.drawable.yd_1);
		img2.setBackgroundResource(R.drawable.yd_2);
		img3.setBackgroundResource(R.drawable.yd_3);
		img4.setBackgroundResource(R.drawable.yd_4);

		listViews.add(img1);
		listViews.add(img2);
		listViews.add(img3);
		listViews.add(img4);

		pageAdapter = new MyPagerAdapter(listViews);
		mMyOnPageChangeListener = new MyOnPageChangeListener();

		mMyOnPageChangeListener
				.setOnPageSelectChange(new MyOnPageChangeListener.onPageSelectChange() {
					@Override
					public void chageSelect(int position) {
						// On the last page (position 3 of 4) the enter button is shown; other
						// pages use INVISIBLE, so it keeps its space in the layout.
						if (position == tips.length - 1) {
							findViewById(R.id.main_first_start_app_click_id).setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.main_first_start_app_click_id).setVisibility(View.INVISIBLE);
						}
						// The selected dot is set black and every other dot white; the black
						// assignment repeats on each pass but sets the same drawable.
						for (int i = 0; i < tips.length; i++) {
							tips[position]
									.setBackgroundResource(R.drawable.main_pointer_black);
							if (position != i) {
								tips[i].setBackgroundResource(R.drawable.main_pointer_white);
							}
						}
					}
				});

		mViewPager.setAdapter(pageAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(mMyOnPageChangeListener);

		ViewGroup group = (ViewGroup) findViewById(R.id.main_pointer);
		// Four dots for the four images added above.
		tips = new ImageView[4];

		MyLayoutAdapter la = new MyLayoutAdapter(this);

		for (int i = 0; i < tips.length; i++) {
			LinearLayout layout = new LinearLayout(this);
			// The density ratio is cast to int before multiplying, so a ratio of 1.5 gives 30
			// pixels and 2.0 gives 60.
			layout.setLayoutParams(new ViewGroup.LayoutParams((int) la.getDensityRatio()
					* 30, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
			ImageView imageView = new ImageView(this);

			// The dot is 15 by 15 raw pixels, not scaled by density.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
			layout.addView(imageView);
			tips[i] = imageView;
			// The first dot starts black to match setCurrentItem(0).
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.main_pointer_black);
			} else {
				tips[i].setBackgroundResource(R.drawable.main_pointer_white);
			}
			group.addView(layout);
		}
	}

	// click(View v) 具体事件
	public void click(View v) {
		switch (v.getId()) {
		case R.id.main_title_personal:
			finish();
			break;
		case R.id.main_first_start_app_click_id:
			Intent in = new Intent();
			in.setClass(this, MainActivity.class);
			startActivity(in);
			// The guide is finished after starting MainActivity, so back does not return to it.
			this.finish();
			break;
		default:
			break;
		}
		super.click(v);
	}

}
