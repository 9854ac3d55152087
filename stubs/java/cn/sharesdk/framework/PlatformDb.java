// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework, no registry serves it): the account
// signed in on one platform (user id and token), kept in the app's SharedPreferences until
// removeAccount. The open id made up for the platform stays the same on this install, so the
// same "user" signs in again after a logout.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PlatformDb {

	private final String mPlatformName;
	private final SharedPreferences mPrefs;

	PlatformDb(Context context, String platformName) {
		mPlatformName = platformName;
		mPrefs = context.getApplicationContext().getSharedPreferences(
				"sharesdk_" + platformName, Context.MODE_PRIVATE);
	}

	/** 未授权时为 null */
	public String getUserId() {
		return mPrefs.getString("userId", null);
	}

	public String getToken() {
		return mPrefs.getString("token", null);
	}

	public void removeAccount() {
		mPrefs.edit().remove("userId").remove("token").apply();
	}

	/** 编一个该平台的账号：本机固定的 open id，每次新的 token */
	void makeUpAccount() {
		String openId = mPrefs.getString("openId", null);
		if (openId == null)
			openId = mPlatformName + "_" + UUID.randomUUID().toString().replace("-", "");
		mPrefs.edit().putString("openId", openId).putString("userId", openId)
				.putString("token", UUID.randomUUID().toString().replace("-", "")).apply();
	}
}
