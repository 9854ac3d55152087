package com.caldemex.houseproperty.util;

import com.caldemex.houseproperty.ui.HousePropertyApplication;

/**
 * 设备信息
 */
public class TDevice {

	/** 屏幕宽度（像素） */
	public static float getScreenWidth() {
		return HousePropertyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度（像素） */
	public static float getScreenHeight() {
		return HousePropertyApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
	}
}
