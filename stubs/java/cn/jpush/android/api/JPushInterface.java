// Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api, no registry serves it): there
// is no push service behind it. Pushes, if any, reach MyReceiver as broadcasts with the actions
// the manifest declares; an alias and tags are acknowledged at once.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	/** 用户点开通知 */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** 推送附带的 JSON 字符串 */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static void init(Context context) {
	}

	public static void resumePush(Context context) {
	}

	public static void stopPush(Context context) {
	}

	/** 当场以结果码 0（成功）回调 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags,
			TagAliasCallback callback) {
		if (callback != null)
			callback.gotResult(0, alias, tags);
	}
}
