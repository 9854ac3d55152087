// Stand-in for LiteSuits android-lite-async's TaskExecutor (com.litesuits.android.async, no
// registry serves it): runs a task on a background thread.
package com.litesuits.android.async;

public class TaskExecutor {

	public static void start(Runnable runnable) {
		new Thread(runnable, "TaskExecutor").start();
	}
}
