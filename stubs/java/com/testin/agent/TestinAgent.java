// Stand-in for the Testin crash-report SDK's TestinAgent (com.testin.agent, no registry serves
// it): reports nothing, so every call does nothing.
package com.testin.agent;

import android.content.Context;

public class TestinAgent {

	public static void init(Context context, String appKey) {
	}

	public static void onResume(Context context) {
	}

	public static void onStop(Context context) {
	}
}
