// Stand-in for the updown HTTP library (com.android.volley.updown, no registry serves it):
// callbacks of HttpUtils.send, all called on the main thread.
package com.android.volley.updown.http.callback;

import com.android.volley.updown.exception.HttpException;
import com.android.volley.updown.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/** isUploading is true while the request body is sent. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
