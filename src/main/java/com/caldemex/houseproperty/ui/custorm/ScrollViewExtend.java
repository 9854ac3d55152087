/*
 * Decides for each gesture whether the scroll view or a child gets a drag. It sums horizontal and
 * vertical travel since the finger went down, and gives up interception while horizontal travel
 * leads.
 */
package com.caldemex.houseproperty.ui.custorm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只拦截竖直滑动的ScrollView，横向滑动留给里面的ViewPager等子控件。
 */
public class ScrollViewExtend extends ScrollView {

	private float xDistance, yDistance, xLast, yLast;

	public ScrollViewExtend(Context context) {
		super(context);
	}

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();
			// Travel adds up as absolute steps, so a drag of (8,3) then (6,2) pixels totals x 14
			// against y 5, and the gesture stays with the child.
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;
			// 横向为主时不拦截
			if (xDistance > yDistance)
				return false;
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
