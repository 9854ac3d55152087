// Stand-in for the updown HTTP library (com.android.volley.updown, no registry serves it):
// the error handed to RequestCallBack.onFailure.
package com.android.volley.updown.exception;

public class HttpException extends Exception {

	public HttpException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
}
