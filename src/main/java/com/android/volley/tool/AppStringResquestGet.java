/*
 * Volley string request that always decodes the reply as UTF-8 and attaches area, user and
 * location headers to every send. AppStringResquestPost extends it to add a JSON body.
 */
package com.android.volley.tool;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 字符串请求（GET、PUT、DELETE）：返回内容按UTF-8解码，请求头带上城市、用户和位置
 */
public class AppStringResquestGet extends StringRequest {

	public AppStringResquestGet(int method, String url, Listener<String> listener,
			ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Decodes with UTF-8 whatever charset the Content-Type header names; the cache entry is
		// still built from the reply's caching headers.
		return Response.success(new String(response.data, Charset.forName("UTF-8")),
				HttpHeaderParser.parseCacheHeaders(response));
	}

	/**
	 * 与上传语音（MyBaseFragment.updataFile）相同的请求头
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// A fresh map is built on each call, so a changed city, user or position shows up on the
		// next send.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Area", SharedPreferencesUtil.getInstance().getCityId());
		headers.put("UserID", SharedPreferencesUtil.getInstance().getUserId());
		// Joins lot then lat with a comma and no space, e.g. 113.2 and 23.1 give "113.2,23.1".
		headers.put("Location", new StringBuilder().append(HousePropertyApplication.lot)
				.append(",").append(HousePropertyApplication.lat).toString());
		return headers;
	}

}
