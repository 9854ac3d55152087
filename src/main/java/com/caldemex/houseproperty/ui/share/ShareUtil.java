/*
 * Stores the content and the ShareSDK result listener for one share, and each setter replaces any
 * earlier value.
 */
package com.caldemex.houseproperty.ui.share;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * 一次分享的参数：内容（ShareModel）和分享结果的回调。
 */
public class ShareUtil {

	private final Context mContext;
	private ShareModel mShareModel;
	private PlatformActionListener mPlatformActionListener;

	public ShareUtil(Context context) {
		mContext = context;
	}

	public void initShareParams(ShareModel model) {
		mShareModel = model;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mPlatformActionListener = listener;
	}
}
