// Stand-in for the updown HTTP library (com.android.volley.updown, no registry serves it):
// an upload body that reports its progress to a RequestCallBackHandler.
package com.android.volley.updown.http.client.entity;

import com.android.volley.updown.http.callback.RequestCallBackHandler;

public interface UploadEntity {

	void setCallBackHandler(RequestCallBackHandler callBackHandler);
}
