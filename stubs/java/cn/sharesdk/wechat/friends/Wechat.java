// Stand-in for ShareSDK's Wechat platform (微信好友; cn.sharesdk.wechat.friends, no registry serves
// it): signed in to and shared on as Platform does.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context, NAME);
	}
}
