// Stand-in for ShareSDK's SinaWeibo platform (新浪微博; cn.sharesdk.sina.weibo, no registry serves
// it): signed in to and shared on as Platform does.
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context) {
		super(context, NAME);
	}
}
