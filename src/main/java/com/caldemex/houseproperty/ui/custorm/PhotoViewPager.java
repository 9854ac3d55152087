/*
 * Wraps both touch entry points of ViewPager in the same try/catch; any other exception still
 * propagates.
 */
package com.caldemex.houseproperty.ui.custorm;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 大图浏览的ViewPager。多指缩放时ViewPager会抛出IllegalArgumentException（pointerIndex out of
 * range），这里吞掉它，不让页面崩溃。
 */
public class PhotoViewPager extends ViewPager {

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false here means the event is not intercepted, so it stays with the child
			// view.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false reports the event as not handled.
			return false;
		}
	}
}
