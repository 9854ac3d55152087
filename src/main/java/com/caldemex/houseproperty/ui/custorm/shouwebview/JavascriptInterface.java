/*
 * A bridge method that web page scripts call with the URL of a clicked image. When that URL is in
 * AppConfig.mPicList, it is swapped to the front, and HouseEsImageActivity is opened with extra
 * "type" set to the URL's index before the swap.
 */
package com.caldemex.houseproperty.ui.custorm.shouwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldemex.houseproperty.ui.activity.HouseEsImageActivity;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.StringUtil;

import java.util.Collections;

public class JavascriptInterface {
	private Context mContext;

	public JavascriptInterface(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * js调用本地java<br>
	 * 跳转到图片页
	 */
	@android.webkit.JavascriptInterface
	public void openInformationDetail(final String img) {
		System.out.println("img--->>>"+img);
		if (!StringUtil.isEmptyString(img)) {
			int pos = 0;
			// When mPicList is null, nothing is opened.
			if (AppConfig.mPicList!=null) {
				for (int i = 0; i < AppConfig.mPicList.size(); i++) {
					String url=AppConfig.mPicList.get(i);
					if (url.equals(img)) {
						// For the list [a, b, c] and img c, the list becomes [c, b, a] and pos is
						// 2. When img is not found, pos stays 0.
						Collections.swap(AppConfig.mPicList, 0, i);
						pos = i;
						break;
					}
				}
				
				Intent in = new Intent();
				Bundle bu = new Bundle();
				in.putExtra("type", pos);
				in.putExtras(bu);
				in.setClass(mContext, HouseEsImageActivity.class);
				mContext.startActivity(in);
				// The cast requires the context passed to the constructor to be an Activity.
				ActivityStartAndFinshAnimation.stackAnimation((Activity) mContext);
			}
		}

	}
}
