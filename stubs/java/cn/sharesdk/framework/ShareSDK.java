// Stand-in for ShareSDK's ShareSDK (cn.sharesdk.framework, no registry serves it): hands out the
// platforms by name; there is no service to start.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	/** 每次给一个新对象；账号存在 PlatformDb 里，各对象共用 */
	public static Platform getPlatform(Context context, String name) {
		switch (name) {
		case SinaWeibo.NAME:
			return new SinaWeibo(context);
		case QZone.NAME:
			return new QZone(context);
		case QQ.NAME:
			return new QQ(context);
		case Wechat.NAME:
			return new Wechat(context);
		case WechatMoments.NAME:
			return new WechatMoments(context);
		default:
			return new Platform(context, name);
		}
	}
}
