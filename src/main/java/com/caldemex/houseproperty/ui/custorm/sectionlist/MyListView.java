/*
 * A ListView that can animate its vertical content offset back to zero: run() moves mDistance
 * toward zero by a growing step, scrolls to it and reposts itself until the offset reaches or
 * passes zero.
 */
package com.caldemex.houseproperty.ui.custorm.sectionlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView implements Runnable {

	private float mLastDownY = 0;

	private int mDistance = 0;
	private int mStep = 10;

	private boolean mPositive = false;

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context) {
		super(context);
	}

	@Override
	public void run() {
		mDistance += mDistance > 0 ? -mStep : mStep;
		scrollTo(0, mDistance);
		// The stop test depends on direction. With mPositive true and mDistance 25, the ticks give
		// 15, then 4, then -8, which ends the loop and snaps back to 0.
		if ((mPositive && mDistance <= 0)
				|| (!mPositive && mDistance >= 0)) {
			scrollTo(0, 0);
			mDistance = 0;
			mLastDownY = 0;
		} else {
			// The step grows each tick, so the return speeds up. The 10 ms repost runs the
			// animation on the view's message queue.
			mStep++;
			postDelayed(this, 10);
		}
	}

	
}
