/*
 * Keeps a stack of pages removed by destroyItem, and instantiateItem hands the most recently
 * removed one to getView as convertView when it builds a new page.
 */
package com.caldemex.houseproperty.ui.custorm.autoviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 复用页面View的PagerAdapter，用法同ListView的Adapter：子类实现getView，convertView是
 * 滑出去的页面，可直接复用。
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final List<View> mScrapViews = new ArrayList<View>();

	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Any scrapped view may come back for any position, so getView must rebind all of its
		// content rather than rely on what the view showed before.
		View convertView = mScrapViews.isEmpty() ? null : mScrapViews.remove(mScrapViews.size() - 1);
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		mScrapViews.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** After a data change every page is rebuilt, so no page keeps an old picture. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
