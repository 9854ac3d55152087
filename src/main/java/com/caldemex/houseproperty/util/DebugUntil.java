/*
 * A lazily created single instance holds one Toast that is reused, so a new message replaces the
 * text already showing instead of queuing another toast. Log output is gated by the static
 * mFlagLogDebug, which starts false.
 */
package com.caldemex.houseproperty.util;

import android.util.Log;
import android.widget.Toast;

import com.caldemex.houseproperty.ui.HousePropertyApplication;

public class DebugUntil {
	public static boolean mFlagLogDebug = false;
	private static final String Tag = "RG";
	private android.widget.Toast mToast;
	public static DebugUntil mDebugUntil = null;

	public void toastStr(String str) {
		// The first call creates the toast on the application context, and later calls only swap
		// its text and show it again.
		if (mToast == null) {
			logDebug("mToast==null");
			mToast = Toast.makeText(HousePropertyApplication.getInstance().getApplicationContext(), str, 1000);
			mToast.show();
		} else {
			mToast.setText(str);
			mToast.show();
			logDebug("mToast!=null");
		}
	}

	public void toastStr(String str, int time) {
		if (mToast == null) {
			logDebug("mToast==null");
			mToast = Toast.makeText(HousePropertyApplication.getInstance().getApplicationContext(), str, time);
			mToast.show();
		} else {
			mToast.setText(str);
			mToast.show();
			logDebug("mToast!=null");
		}
	}

	public static void logDebug(String str) {
		if (mFlagLogDebug) {
			Log.e(Tag, str);
		}
	}

	public static DebugUntil createInstance() {
		// The first call creates the instance, and every later call returns that same object.
		if (mDebugUntil == null) {
			mDebugUntil = new DebugUntil();
			return mDebugUntil;
		} else {
			return mDebugUntil;
		}
	}

	private DebugUntil() {
	}

	public static void SystemPrintOut(String tag, String str) {
		// Prints only while logging is on and no instance has been created yet.
		if (mFlagLogDebug && mDebugUntil == null) {
			System.out.print(tag + "------>>>>>>" + str);
		}
	}
}
