/*
 * Passes each scroll gesture to an optional onScrollChange callback and keeps the default
 * SimpleOnGestureListener behaviour.
 */
package com.caldemex.houseproperty.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class CommonGestureListener extends GestureDetector.SimpleOnGestureListener {

	private onScrollChange mScrollChange;

	public interface onScrollChange {
		void onScrollChangeInvoke(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
	}

	public void setOnScrollChange(onScrollChange s) {
		mScrollChange = s;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (mScrollChange != null) {
			mScrollChange.onScrollChangeInvoke(e1, e2, distanceX, distanceY);
		}
		// Returns the superclass result, so the callback cannot decide whether the scroll is
		// consumed.
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

}
