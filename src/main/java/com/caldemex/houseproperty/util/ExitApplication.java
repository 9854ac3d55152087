/*
 * Exits on a second call that comes within 2500 ms; otherwise it records the time and shows a hint
 * toast.
 */
package com.caldemex.houseproperty.util;

import android.content.Context;

public class ExitApplication {
	public static long beforeTime = 0;
	public static Context mContext = null;

	/**
	 * 进行退出程序操作
	 */
	public static void exit(Context context) {
		long currentTime = System.currentTimeMillis();
		// beforeTime starts at 0, so the first call always takes the else branch.
		if ((currentTime - beforeTime) < 2500) {
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			beforeTime = currentTime;
			DebugUntil.createInstance().toastStr("再按一次退出程序");
		}
	}
}
