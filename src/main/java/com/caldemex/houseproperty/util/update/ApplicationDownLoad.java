/*
 * Posts a clickable update notification when either storage area reports at least 10 by
 * UpdateCheck's measure. Tapping it starts the download service with the stored url.
 * checkUpdateInfoServices records the version name and url in the public fields before the
 * notification is built from them.
 */
package com.caldemex.houseproperty.util.update;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.caldemex.houseproperty.R;

/**
 * 应用程序更新
 */
@SuppressWarnings("deprecation")
public class ApplicationDownLoad {
	public String mUpdateVersion;
	public String mUpdateLog;
	private Context mContext;
	public String mUrl = "";

	public ApplicationDownLoad(Context context) {
		this.mContext = context;
	}

	/**
	 * 更新一：app重要版本更新，存储空间不少于10M时提示
	 * 
	 * @param versionName
	 * @param url
	 */
	public void checkUpdateInfoServices(String versionName, String url) {
		// Either size alone is enough; if both are below 10, nothing is stored and no notification
		// appears.
		if (UpdateCheck.readSdcardSize() >= 10
				|| UpdateCheck.readSystemSize() >= 10) {
			this.mUpdateVersion = versionName;
			mUrl = url;
			checkUpdateServices();
		}
	}

	/**
	 * 通知形式的提示
	 */
	private void checkUpdateServices() {
		addNotificaction();
	}

	/**
	 * 显示更新通知，点击后启动下载服务
	 */
	private void addNotificaction() {
		Notification notification = new Notification();
		notification.icon = R.drawable.app_icon;
		notification.tickerText = "赣州房产应用更新";
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.audioStreamType = Notification.STREAM_DEFAULT;
		Intent intent = new Intent();
		intent.setAction("com.caldemex.houseproperty.util.update.UpdateDownloadService");
		// UpdateDownloadService reads this extra under the name "url" as its download address.
		intent.putExtra("url", mUrl);
		// FLAG_ONE_SHOT lets this pending intent be used only once.
		PendingIntent contentIntent = PendingIntent.getService(mContext, 0,
				intent, PendingIntent.FLAG_ONE_SHOT);
		notification.setLatestEventInfo(mContext, "新版本更新提示：", "点击下载更新最新版本"
				+ mUpdateVersion, contentIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// UpdateDownloadService cancels id 1 when it starts, which removes this prompt once the
		// download begins.
		UpdateCheck.initNotificationManager(mContext).notify(1, notification);
	}
}
