// Stand-in for the updown HTTP library (com.android.volley.updown, no registry serves it):
// sends a request on a background thread and calls the RequestCallBack on the main thread.
package com.android.volley.updown;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.updown.exception.HttpException;
import com.android.volley.updown.http.RequestParams;
import com.android.volley.updown.http.ResponseInfo;
import com.android.volley.updown.http.callback.RequestCallBack;
import com.android.volley.updown.http.callback.RequestCallBackHandler;
import com.android.volley.updown.http.client.HttpRequest;

public class HttpUtils {

	/**
	 * onStart first, then onLoading while the body goes out, then onSuccess with the answer body
	 * (a String) or onFailure.
	 */
	public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		final HttpRequest request = new HttpRequest(method, url, params);
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = request.execute(new RequestCallBackHandler() {
						@Override
						public boolean updateProgress(final long total, final long current,
								boolean forceUpdateUI) {
							main.post(new Runnable() {
								@Override
								public void run() {
									callBack.onLoading(total, current, true);
								}
							});
							return true;
						}
					});
					main.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>((T) body));
						}
					});
				} catch (final HttpException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}, "HttpUtils").start();
	}
}
