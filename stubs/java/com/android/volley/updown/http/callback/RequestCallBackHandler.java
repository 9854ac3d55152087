// Stand-in for the updown HTTP library (com.android.volley.updown, no registry serves it):
// receives progress while a body is written or read; false stops the transfer.
package com.android.volley.updown.http.callback;

public interface RequestCallBackHandler {

	boolean updateProgress(long total, long current, boolean forceUpdateUI);
}
