package com.caldemex.houseproperty.util;

import android.util.Log;

/**
 * 日志打印类
 *
 */
public class LogEx {
	private static final String LOG_TAG = "ThreeZero";
	private static boolean isDebug = true; //日志打印开关  true为打印   false为不打印
	/**
	 * 打印Debug日志
	 * @param message 日志信息
	 */
	public static void d(String message) {
		if (isDebug) {//isDebug加入判断控制，如果true则执行
			Log.d(LOG_TAG, message);
		}
	}
}
