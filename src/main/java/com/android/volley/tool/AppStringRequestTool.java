/*
 * Sends Volley HTTP requests and reports results to the one AppCallInvoke given to
 * setAppCallInvoke. Each request builds its own RequestQueue on the application context and stops
 * it in either callback. Success bodies are parsed by ParseJson into the class passed in. The
 * listener receives the parsed object alone, or a null object plus the raw body when parsing gives
 * null. If extra strings are passed, the first is sent through invokeType before the result so one
 * listener can tell requests apart.
 */
package com.android.volley.tool;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.caldemex.houseproperty.framework.IEntity;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.ParseJson;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.util.DebugUntil;

public class AppStringRequestTool<T extends IRespone> {

	/**
	 * Callbacks read this field when the response arrives, so replacing or clearing it also
	 * affects requests still pending.
	 */
	private AppCallInvoke mAppCallInvoke;

	public void setAppCallInvoke(AppCallInvoke appCallInvoke) {
		this.mAppCallInvoke = appCallInvoke;
	}

	/**
	 * Sends a GET; cls is the type the JSON body is parsed into, and strings[0], if present, tags
	 * the callback.
	 */
	public void getRequest(final Class<?> cls, String uri,
			final String... strings) {
		final RequestQueue requestQueue = Volley.newRequestQueue(HousePropertyApplication
				.getInstance());
		AppStringResquestGet sr = new AppStringResquestGet(Method.GET, uri,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The queue is local to this call, so stopping it here ends its dispatch
						// threads once its only request is done.
						requestQueue.stop();
						System.out.println("response-->>" + response);
						ParseJson<IRespone> pj = new ParseJson<IRespone>();
						if (mAppCallInvoke != null) {
							if(strings != null && strings.length > 0){
								mAppCallInvoke.invokeType(strings[0]);
							}
							IRespone t = pj.ParseJsonToSharedListJava(response,
									cls);
							// When parsing yields null, the raw body is passed as paramsArray[0]
							// so the listener can still read it.
							if (t != null) {
								mAppCallInvoke.invokeSeccess(t);
							}else{
								mAppCallInvoke.invokeSeccess(t,response);
							}
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						requestQueue.stop();
						if (mAppCallInvoke != null) {
							if(strings != null && strings.length > 0){
								mAppCallInvoke.invokeType(strings[0]);
							}
							// networkResponse is set only when the server replied; its body is
							// toasted and its HTTP status (for example 404) is reported. Without a
							// reply, 500 is reported instead.
							if(null != error.networkResponse){
								String temp = new String(error.networkResponse.data);
								DebugUntil.createInstance().toastStr(temp);
								mAppCallInvoke
								.invokeError(error.networkResponse.statusCode);
							}else{
								mAppCallInvoke
								.invokeError(500);
							}
							
						}
					}
				});
		requestQueue.add(sr);
	}

	/**
	 * Both callbacks only stop the queue, so neither result nor error reaches mAppCallInvoke.
	 */
	public void getRequestPut(String uri, int method, final String... strings) {
		final RequestQueue requestQueue = Volley.newRequestQueue(HousePropertyApplication
				.getInstance());
		AppStringResquestGet sr = new AppStringResquestGet(Method.PUT, uri,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						requestQueue.stop();
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						requestQueue.stop();
					}
				});
		requestQueue.add(sr);
	}

	/**
	 * Same flow as getRequest but sent as DELETE, and errors are reported without the toast of the
	 * body.
	 */
	public void getRequestDelete(final Class<?> cls, String uri,
			final String... strings) {
		final RequestQueue requestQueue = Volley.newRequestQueue(HousePropertyApplication
				.getInstance());
		AppStringResquestGet sr = new AppStringResquestGet(Method.DELETE, uri,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						requestQueue.stop();
						System.out.println("response-->>" + response);
						ParseJson<IRespone> pj = new ParseJson<IRespone>();
						if (mAppCallInvoke != null) {
							if(strings != null && strings.length > 0){
								mAppCallInvoke.invokeType(strings[0]);
							}
							IRespone t = pj.ParseJsonToSharedListJava(response,
									cls);
							if (t != null) {
								mAppCallInvoke.invokeSeccess(t);
							}else{
								mAppCallInvoke.invokeSeccess(t,response);
							}
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						requestQueue.stop();
						if (mAppCallInvoke != null) {
							if(strings != null && strings.length > 0){
								mAppCallInvoke.invokeType(strings[0]);
							}
							if(null != error.networkResponse){
								mAppCallInvoke
								.invokeError(error.networkResponse.statusCode);
							}else{
								mAppCallInvoke
								.invokeError(500);
							}
							
						}
					}
				});
		requestQueue.add(sr);
	}

	/**
	 * request is serialized to JSON with Gson as the body; a null request sends an empty string.
	 * Unlike the methods above, method is passed straight to the request as its verb.
	 */
	public void getPost(final Class<?> cls, String uri, IEntity request,
			int method, final String... strings) {

		final RequestQueue requestQueue = Volley
				.newRequestQueue(HousePropertyApplication.getInstance());
		String retuestData = "";
		if (request != null) {
			Gson gson = new Gson();
			retuestData = gson.toJson(request);
		}
		// Exceptions while building or queuing the request are only printed, and then no callback
		// fires at all.
		try {
			AppStringResquestPost ap = new AppStringResquestPost(method, uri,
					retuestData, new Listener<String>() {

						@Override
						public void onResponse(String response) {
							requestQueue.stop();
							System.out.println("response-->>" + response);
							if (mAppCallInvoke != null) {
								if(strings != null && strings.length > 0){
									mAppCallInvoke.invokeType(strings[0]);
								}
								ParseJson<IRespone> pj = new ParseJson<IRespone>();
								IRespone obj = pj.ParseJsonToSharedListJava(
										response, cls);
								if (obj == null) {
									mAppCallInvoke.invokeSeccess(obj,response);
								} else {
									mAppCallInvoke.invokeSeccess(obj);
								}

							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							requestQueue.stop();
							if (mAppCallInvoke != null) {
								if(strings != null && strings.length > 0){
									mAppCallInvoke.invokeType(strings[0]);
								}
								if(null != error.networkResponse){
									String temp = new String(error.networkResponse.data);
									DebugUntil.createInstance().toastStr(temp);
									mAppCallInvoke
									.invokeError(error.networkResponse.statusCode);
								}else{
									mAppCallInvoke
									.invokeError(500);
								}
							}
						}
					});
			requestQueue.add(ap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
