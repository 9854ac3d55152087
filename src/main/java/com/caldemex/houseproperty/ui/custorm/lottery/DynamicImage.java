/*
 * Cycles an ImageView through drawable ids with a self-reposting Runnable. isRunning gates each
 * run, so stopRotation can end the cycle and show the first image again.
 */
package com.caldemex.houseproperty.ui.custorm.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 转盘中间的指针按钮：转动时按间隔轮换图片，停下后恢复第一张。
 */
public class DynamicImage extends ImageView {

	private int[] mDrawableIds;
	private int mInterval;
	private int mIndex;
	private boolean isRunning;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			if (!isRunning)
				return;
			// Wraps around: with three ids, index 2 goes back to 0.
			mIndex = (mIndex + 1) % mDrawableIds.length;
			setImageResource(mDrawableIds[mIndex]);
			postDelayed(this, mInterval);
		}
	};

	public DynamicImage(Context context) {
		super(context);
	}

	public DynamicImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 按intervalMs毫秒的间隔轮换drawableIds中的图片 */
	public void startRoation(int[] drawableIds, int intervalMs) {
		if (drawableIds == null || drawableIds.length == 0)
			return;
		// Stopping first removes any pending callback, so a second call never leaves two cycles
		// running.
		stopRotation();
		mDrawableIds = drawableIds;
		mInterval = intervalMs;
		mIndex = 0;
		isRunning = true;
		setImageResource(mDrawableIds[0]);
		postDelayed(mNext, mInterval);
	}

	public void stopRotation() {
		isRunning = false;
		removeCallbacks(mNext);
		if (mDrawableIds != null)
			setImageResource(mDrawableIds[0]);
	}
}
