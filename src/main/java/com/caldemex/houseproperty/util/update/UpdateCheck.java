package com.caldemex.houseproperty.util.update;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

/**
 * 更新检查用到的版本号、通知和存储空间。
 */
public class UpdateCheck {

	/** 应用的versionName，取不到时为空串 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static NotificationManager initNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** SD卡可用空间（MB），没有SD卡时为0 */
	public static long readSdcardSize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return 0;
		return availableMb(Environment.getExternalStorageDirectory().getPath());
	}

	/** 手机内部存储可用空间（MB） */
	public static long readSystemSize() {
		return availableMb(Environment.getDataDirectory().getPath());
	}

	private static long availableMb(String path) {
		StatFs sf = new StatFs(path);
		return sf.getAvailableBlocksLong() * sf.getBlockSizeLong() / 1024 / 1024;
	}
}
