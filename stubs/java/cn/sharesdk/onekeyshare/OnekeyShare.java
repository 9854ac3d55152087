// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare, no registry serves it): a share
// reaches no outside service and shows no dialog or notification; show() completes it at once,
// calling back onComplete on the main thread with the platform chosen (null when none is) and the
// content set.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private final HashMap<String, Object> mParams = new HashMap<String, Object>();
	private String mPlatform;
	private PlatformActionListener mCallback;

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		mParams.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		mParams.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		mParams.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		mParams.put("imageUrl", imageUrl);
	}

	public void setImagePath(String imagePath) {
		mParams.put("imagePath", imagePath);
	}

	public void setFilePath(String filePath) {
		mParams.put("filePath", filePath);
	}

	public void setUrl(String url) {
		mParams.put("url", url);
	}

	public void setComment(String comment) {
		mParams.put("comment", comment);
	}

	public void setSite(String site) {
		mParams.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		mParams.put("siteUrl", siteUrl);
	}

	public void setAddress(String address) {
		mParams.put("address", address);
	}

	/**
	 * setSilent is ignored here; in ShareSDK's OnekeyShare, silent mode shares at once without the
	 * edit page, which this stub never opens anyway.
	 */
	public void setSilent(boolean silent) {
	}

	public void setPlatform(String platform) {
		mPlatform = platform;
	}

	public void setCallback(PlatformActionListener callback) {
		mCallback = callback;
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeDemo callback) {
	}

	public void show(Context context) {
		final Platform platform = mPlatform == null || mPlatform.length() == 0 ? null
				: ShareSDK.getPlatform(context, mPlatform);
		final PlatformActionListener callback = mCallback;
		final HashMap<String, Object> res = new HashMap<String, Object>(mParams);
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onComplete(platform, Platform.ACTION_SHARE, res);
				}
			});
		}
	}

	public void onDestroy() {
		mCallback = null;
	}
}
