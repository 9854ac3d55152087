// Stand-in for ShareSDK's QQ platform (QQ好友; cn.sharesdk.tencent.qq, no registry serves
// it): signed in to and shared on as Platform does.
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(context, NAME);
	}
}
