/*
 * Watches a HorizontalScrollView's position and tells an IScrollStateListener when the view
 * reaches or leaves its left or right end. Every scroll and layout reruns checkScrollState. That
 * method compares the scroll x with 0 and with the child's width minus the view's width, and calls
 * back only when an edge flag changes.
 */
package com.caldemex.houseproperty.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 能报告滚动到两端的HorizontalScrollView：到达或离开最左、最右时回调IScrollStateListener。
 */
public class ExtendedHorizontalScrollView extends HorizontalScrollView {

	private IScrollStateListener scrollStateListener;
	private boolean atLeft = true;
	private boolean atRight;

	public ExtendedHorizontalScrollView(Context context) {
		super(context);
	}

	public ExtendedHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollStateListener(IScrollStateListener listener) {
		scrollStateListener = listener;
		// The reset makes the first check report reaching the right end when the content fits, or
		// leaving the left end when already scrolled.
		atLeft = true;
		atRight = false;
		checkScrollState();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		checkScrollState();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Layout can change the child's width, and with it the right end, without any scroll.
		checkScrollState();
	}

	private void checkScrollState() {
		if (scrollStateListener == null)
			return;
		View child = getChildAt(0);
		// Example: a 1000 px child in a 400 px view gives 600; a child narrower than the view
		// gives 0, so the view is at both ends.
		int maxScroll = child == null ? 0 : Math.max(0, child.getWidth() - getWidth());
		int x = getScrollX();
		boolean left = x <= 0;
		boolean right = x >= maxScroll;
		if (left != atLeft) {
			atLeft = left;
			if (left)
				scrollStateListener.onScrollMostLeft();
			else
				scrollStateListener.onScrollFromMostLeft();
		}
		if (right != atRight) {
			atRight = right;
			if (right)
				scrollStateListener.onScrollMostRight();
			else
				scrollStateListener.onScrollFromMostRight();
		}
	}
}
