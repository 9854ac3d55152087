// Stand-in for the JPush SDK's TagAliasCallback (cn.jpush.android.api, no registry serves it):
// answers JPushInterface.setAliasAndTags with a result code (0 = success), the alias and the tags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int responseCode, String alias, Set<String> tags);
}
