// Stand-in for the updown HTTP library (com.android.volley.updown, no registry serves it):
// the answer handed to RequestCallBack.onSuccess; result is the response body.
package com.android.volley.updown.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
