/*
 * Same UTF-8 string request, with the given text sent as a JSON body; Volley reads getBody and
 * getBodyContentType when the method carries a body.
 */
package com.android.volley.tool;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.nio.charset.Charset;

/**
 * 带JSON请求体的字符串请求（POST、PUT），解码与请求头同AppStringResquestGet
 */
public class AppStringResquestPost extends AppStringResquestGet {

	private final String mBody;

	public AppStringResquestPost(int method, String url, String body, Listener<String> listener,
			ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		// Null becomes empty, so getBody yields zero bytes instead of failing.
		mBody = body == null ? "" : body;
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}

	@Override
	public byte[] getBody() {
		return mBody.getBytes(Charset.forName("UTF-8"));
	}

}
