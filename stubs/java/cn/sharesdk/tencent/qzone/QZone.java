// Stand-in for ShareSDK's QZone platform (QQ空间; cn.sharesdk.tencent.qzone, no registry serves
// it): signed in to and shared on as Platform does.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	public QZone(Context context) {
		super(context, NAME);
	}
}
