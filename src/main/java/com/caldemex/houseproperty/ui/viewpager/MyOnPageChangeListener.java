/*
 * Passes each ViewPager page selection to one onPageSelectChange callback; scroll and scroll-state
 * events are ignored.
 */
package com.caldemex.houseproperty.ui.viewpager;

import android.support.v4.view.ViewPager;

/**
 * 引导页的翻页监听：选中某页时回调onPageSelectChange。
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

	private onPageSelectChange mOnPageSelectChange;

	public interface onPageSelectChange {
		/**
		 * Receives the index of the newly selected page.
		 */
		void chageSelect(int position);
	}

	public void setOnPageSelectChange(onPageSelectChange change) {
		mOnPageSelectChange = change;
	}

	@Override
	public void onPageSelected(int position) {
		// With no callback set, selections are dropped.
		if (mOnPageSelectChange != null)
			mOnPageSelectChange.chageSelect(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
