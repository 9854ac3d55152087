package com.caldemex.houseproperty.util;

import android.app.Activity;

/**
 * 按屏幕密度适配布局尺寸，密度比由ScreenInfos算出（densityDpi / 160）。
 */
public class MyLayoutAdapter {

	private final ScreenInfos mScreenInfos;

	public MyLayoutAdapter(Activity activity) {
		mScreenInfos = ScreenInfos.getInstans(activity);
	}

	/** 密度比，如 xhdpi 为 2.0 */
	public double getDensityRatio() {
		return mScreenInfos.getDensityRatio();
	}
}
