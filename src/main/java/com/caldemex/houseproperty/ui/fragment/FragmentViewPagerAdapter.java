/*
 * Shows a fixed list of fragments as ViewPager pages without detaching them. setViewPagerAdapter
 * adds every fragment to the FragmentManager at once, and turning pages only moves each fragment's
 * root view into and out of the pager. The adapter is also the pager's page listener and forwards
 * scroll, selection and state events to an optional OnExtraPageChangeListener, whose methods do
 * nothing unless overridden. Until setViewPagerAdapter runs, the list is null and the count is
 * zero.
 */
package com.caldemex.houseproperty.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager中的Fragment页面。所有Fragment一开始就加入FragmentManager并一直保留，
 * 翻页只是把它们的View放进或移出ViewPager；选中某页时回调OnExtraPageChangeListener。
 */
public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	private final FragmentManager fragmentManager;
	private List<Fragment> fragments;
	private OnExtraPageChangeListener onExtraPageChangeListener;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/**
	 * Adds the fragments to the FragmentManager at once, so the callers can reach them (and
	 * their activity) before the pager first lays out, then becomes the pager's adapter and page
	 * listener.
	 */
	public void setViewPagerAdapter(ViewPager viewPager, List<Fragment> fragments) {
		this.fragments = fragments;
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			// Fragments already added are skipped; each new one is tagged with its class name plus
			// its list index, so two fragments of one class get different tags.
			if (!fragment.isAdded())
				ft.add(fragment, fragment.getClass().getSimpleName() + fragments.indexOf(fragment));
		}
		ft.commitAllowingStateLoss();
		// Runs the transaction now rather than later, so the fragments are added before the pager
		// is given this adapter.
		fragmentManager.executePendingTransactions();
		viewPager.setAdapter(this);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page object is the fragment's root view itself, which isViewFromObject compares by
		// identity.
		View view = fragments.get(position).getView();
		// A view can have only one parent, so a view still attached elsewhere is taken off first.
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view leaves the pager; the fragment stays added in the FragmentManager.
		container.removeView((View) object);
	}

	/**
	 * Passing null stops the forwarding, since each callback checks for it.
	 */
	public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (onExtraPageChangeListener != null)
			onExtraPageChangeListener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		if (onExtraPageChangeListener != null)
			onExtraPageChangeListener.onExtraPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (onExtraPageChangeListener != null)
			onExtraPageChangeListener.onExtraPageScrollStateChanged(state);
	}

	/** 页面切换的回调，按需重写 */
	public static class OnExtraPageChangeListener {
		public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onExtraPageSelected(int position) {
		}

		public void onExtraPageScrollStateChanged(int state) {
		}
	}
}
