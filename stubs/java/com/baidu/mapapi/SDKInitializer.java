// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi, no registry serves it): the
// stand-in map needs no engine or key, so there is nothing to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
