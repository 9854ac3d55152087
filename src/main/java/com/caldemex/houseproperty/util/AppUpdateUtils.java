/*
 * Checks a server-reported version against the installed version name and shows an update dialog.
 * If the user confirms, it downloads the package through DownloadManager while a progress dialog
 * is shown, then installs it on completion. showUpdateRemark stores mDownUrl, and the dialog
 * buttons lead to showUpdateProgress and then setDownLoadConfigration. That last step registers
 * this object as the download CallBack. The callbacks share mDownUrl and mProgressDialog with the
 * earlier steps, so showUpdateRemark must run before any download starts.
 */
package com.caldemex.houseproperty.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.caldemex.houseproperty.framework.update.UpdateResponeBean;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.multithread.download.CallBack;
import com.caldemex.multithread.download.DownloadConfiguration;
import com.caldemex.multithread.download.DownloadManager;
import com.caldemex.multithread.download.core.DownloadException;
import com.caldemex.multithread.download.util.FileUtils;

import java.io.File;
import java.lang.reflect.Field;

public class AppUpdateUtils implements CallBack {

	private String mDownUrl;

	private ProgressDialog mProgressDialog;

	/**
	 * A null data does nothing. When the versions match, the up-to-date toast appears only if
	 * istoast is false. For example, server "2.3.1" against installed "2.3.0" shares major and
	 * minor, so an optional dialog is shown. Server "2.4.0" against the same install forces the
	 * update and replaces the remark text.
	 */
	public void showUpdateRemark(UpdateResponeBean data, boolean istoast, final Activity c) {
		if (data != null) {
			boolean isForced = false;

			String version = data.getVersion();

			// split takes a regex, so the dot is escaped. Both version strings need at least two
			// dot-separated parts, because index 1 is read below.
			String[] temp = version.split("\\.");
			String[] ctemp = AppConfig.getVersionName().split("\\.");

			// Stored before the up-to-date return, since showUpdateProgress and the download
			// callbacks read it later.
			mDownUrl = data.getLink();

			// a different major or minor version forces the update
			if (temp[0].equals(ctemp[0])) {
				if (temp[1].equals(ctemp[1])) {
					// The full-string compare is reached only when the first two parts already
					// match; equal strings mean there is nothing to install.
					if (AppConfig.getVersionName().equals(version)) {
						if (!istoast) {
							DebugUntil.createInstance().toastStr("已经是最新版本了！");
						}
						return;
					} else {
						isForced = false;
					}
				} else {
					isForced = true;
					data.setRemark("请升级新版本，当前版本部分功能可能已失效，谢谢！");
				}
			} else {
				isForced = true;
				data.setRemark("请升级新版本，当前版本部分功能可能已失效，谢谢！");
			}
			mBuilder = new AlertDialog.Builder(c);
			mBuilder.setTitle("新版本：V" + data.getVersion());
			mBuilder.setMessage(data.getRemark());
			// Not cancelable, so the back key cannot close the dialog and the user must pick a
			// button.
			mBuilder.setCancelable(false);
			if (isForced) {
				mBuilder.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// keep the dialog open after the button click
						try {
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
						showUpdateProgress(c, true);
					}
				});
				// Sends the user to the home screen and then kills the process, so the old version
				// cannot keep running.
				mBuilder.setPositiveButton("退出程序", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intenn = new Intent();
						intenn.setAction(Intent.ACTION_MAIN);
						intenn.addCategory(Intent.CATEGORY_HOME);
						c.startActivity(intenn);
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
			} else {
				// In the optional path the dialog is dismissed first, and the progress dialog
				// stays cancelable.
				mBuilder.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showUpdateProgress(c, false);
					}
				});
				mBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
			mBuilder.create().show();
		}
	}

	private void showUpdateProgress(Context c, boolean isFouce) {
		// An empty URL shows a toast and starts no download.
		if (StringUtil.isEmptyString(mDownUrl)) {
			DebugUntil.createInstance().toastStr("更新文件损坏！");
		} else {
			mProgressDialog = new ProgressDialog(c);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setMessage("正在下载更新");
			mProgressDialog.setCanceledOnTouchOutside(false);
			// A forced update cannot be backed out of. Otherwise a cancel only hides the dialog
			// and shows a toast; nothing here stops the download.
			if (isFouce) {
				mProgressDialog.setCancelable(false);
			}
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					DebugUntil.createInstance().toastStr("后台下载跟新程序！");
				}
			});
			mProgressDialog.show();
			// The dialog is shown before the download starts, so progress callbacks find it set.
			setDownLoadConfigration();
		}
	}

	@Override
	public void onDownloadStart() {
	}

	@Override
	public void onConnected(int total, boolean isRangeSupport) {
	}

	@Override
	public void onProgress(int finished, int total, int progress) {
		if (mProgressDialog != null) {
			mProgressDialog.setMax(total);
			// Using 100f keeps the division in floating point. For example, total 2000 and
			// progress 25 give 2000 * 0.25 = 500 out of a max of 2000.
			mProgressDialog.setProgress((int) (total * (progress / 100f)));
		}
	}

	@Override
	public void onComplete() {
		mProgressDialog.dismiss();
		// This path rebuilds the same directory and file name that setDownLoadConfigration passed
		// to download.
		AppConfig.Instanll(new File(FileUtils.getDefaultDownloadDir(HousePropertyApplication.getInstance()
				.getApplicationContext()) + "/" + AppConfig.getFileName(mDownUrl)));

	}

	@Override
	public void onDownloadPause() {
	}

	@Override
	public void onDownloadCancel() {
	}

	@Override
	public void onFailure(DownloadException e) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		DebugUntil.createInstance().toastStr("下载失败！");
	}

	private AlertDialog.Builder mBuilder;

	private void setDownLoadConfigration() {
		DownloadConfiguration configuration = new DownloadConfiguration(HousePropertyApplication.getInstance()
				.getApplicationContext());
		configuration.setDownloadDir(FileUtils.getDefaultDownloadDir(HousePropertyApplication.getInstance()
				.getApplicationContext()));
		// The manager is initialised with the directory and a thread limit of 10 before download
		// is called. The file name comes from mDownUrl, matching the path onComplete installs.
		configuration.setMaxThreadNum(10);
		DownloadManager.getInstance().init(configuration);

		DownloadManager.getInstance().download(
				AppConfig.getFileName(mDownUrl),
				mDownUrl,
				FileUtils.getDefaultDownloadDir(HousePropertyApplication.getInstance().getApplicationContext()), this);

	}

}
