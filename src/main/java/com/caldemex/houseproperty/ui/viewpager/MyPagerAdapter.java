/*
 * Pages through a fixed list of views that are already built. Each view is added to the pager when
 * its page is needed and removed when the page is dropped, and the view itself is the page key.
 */
package com.caldemex.houseproperty.ui.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 固定几个View的PagerAdapter（引导页）。
 */
public class MyPagerAdapter extends PagerAdapter {

	private final List<View> mListViews;

	public MyPagerAdapter(List<View> listViews) {
		this.mListViews = listViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		// addView fails on a view that already has a parent, so each view must be free when its
		// page is created.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
