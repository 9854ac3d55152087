/*
 * A lazy single instance that caches the default display's width, height, density and the ratio of
 * that density to 160 dpi, all in static fields. Each getter re-reads the display if its value is
 * still zero.
 */
package com.caldemex.houseproperty.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 系统屏幕分辩率
 * 
 */
public class ScreenInfos {
	public final static double STANDARD_SCREEN_WIDTH = 320;

	public final static double STANDARD_SCREEN_HEIGHT = 480;
	
	public final static double STANDARD_DENSITY = 160;

	private static double CURRENT_SCREEN_WIDTH;

	private static double CURRENT_SCREEN_HEIGHT;
	
	private static double CURRENT_DENSITY;

	private static double DENSITY_RATIO;
	
	private static Context mContext = null;

	private static ScreenInfos mScreenInfos = null;

	public static ScreenInfos getInstans(Context context) {
		// The context is replaced on every call, but the display is read only when the instance is
		// first created.
		mContext = context.getApplicationContext();
		if (mScreenInfos == null) {
			mScreenInfos = new ScreenInfos();
			getScreenSize();
		}

		return mScreenInfos;
	}

	private static void getScreenSize() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		CURRENT_SCREEN_WIDTH = displayMetrics.widthPixels;
		CURRENT_SCREEN_HEIGHT = displayMetrics.heightPixels;
		CURRENT_DENSITY = displayMetrics.densityDpi;
		// For example, a 480 dpi screen gives 480 / 160 = 3.0.
		DENSITY_RATIO = CURRENT_DENSITY / STANDARD_DENSITY;
	}

	public double getDensityRatio() {
		// Zero means the metrics have not been read yet, so they are fetched before returning.
		if (DENSITY_RATIO == 0) {
			getScreenSize();
		}
		return DENSITY_RATIO;
	}

	public double getScreenWidth() {
		if (CURRENT_SCREEN_WIDTH == 0) {
			getScreenSize();
		}
		return CURRENT_SCREEN_WIDTH;
	}

	public double getScreenHeight() {
		if (CURRENT_SCREEN_HEIGHT == 0) {
			getScreenSize();
		}
		return CURRENT_SCREEN_HEIGHT;
	}

}
