/*
 * Keeps a list of listeners and runs one blocking HTTP request per call. The raw body and status
 * are posted to a Handler, and subclasses implement query and route the messages to listeners
 * through the two CallBackEvent overloads. The http field holds only the latest client, so
 * unregistering any listener releases that shared client.
 */
package com.caldemex.houseproperty.framework;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.caldemex.houseproperty.framework.http.HttpCode;
import com.caldemex.houseproperty.framework.http.HttpConnectionClient;
import com.caldemex.houseproperty.framework.http.HttpMethod;
import com.caldemex.houseproperty.framework.http.HttpRequestType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求注册.
 * 
 */
public abstract class IRegiste {
	public List<IActionEventListener> mActionListenerList = new ArrayList<IActionEventListener>();
	/**
	 * Return values of registerListener and unregisterListener: err for a null listener, otherwise
	 * ok.
	 */
	public static String mError = "err";
	public static String mOk = "ok";

	private HttpConnectionClient http;

	public abstract void query(IEntity rpsEntity, HttpRequestType type,
			String jsp, Class<?> cls, HttpMethod method);

	public String initilize() {
		return null;
	}

	/**
	 * 注册监听服务
	 */
	public String registerListener(IActionEventListener Listener) {

		if (Listener == null) {
			return mError;
		} else {
			// A listener already in the list is not added twice.
			if (!mActionListenerList.contains(Listener)) {
				mActionListenerList.add(Listener);
			}
		}

		return mOk;

	}

	/**
	 * 解除监听事件的注册，当该对象进入不活动状态时使用
	 */
	public String unregisterListener(IActionEventListener Listener) {
		if (null == Listener) {
			return mError;
		} else {
			if (mActionListenerList.contains(Listener)) {
				System.out.println("contains");
				// Releases the latest client, which all listeners share, before removing this one.
				releaseConnect();
				mActionListenerList.remove(Listener);
			}
		}

		return mOk;
	}

	protected boolean CallBackEvent(ActionEvent event) {
		if (event == null || mActionListenerList == null) {
			return false;
		}
		for (IActionEventListener listener : mActionListenerList) {
			listener.ActionEventListener(event);
			System.out.println("IActionEventListener");
		}
		return true;
	}

	protected boolean CallBackEvent(int code, String msg) {
		if (mActionListenerList == null) {
			return false;
		}
		for (IActionEventListener listener : mActionListenerList) {
			listener.onError(HttpCode.valueOf(code), msg);
		}
		return true;
	}

	protected void releaseConnect() {
		if (http != null)
			http.releaseConnect();
	}

	/**
	 * Synchronized on the instance, so requests from several worker threads run one at a time.
	 * Each call replaces the http client.
	 */
	protected synchronized void sendCmdRequestRoot(IEntity content, String jsp,
			Handler mHandler, HttpMethod method) {
		http = new HttpConnectionClient();
		String request = "";
		// If the request throws, code stays 0 and the body stays empty, but a message is still
		// sent.
		int code = 0;
		try {
			String jsonre = "";
			// A null content sends an empty string as the body.
			if (content != null) {
				Gson gsonJson = new Gson();
				jsonre = gsonJson.toJson(content);
			}

			code = http
					.httpRequest(jsp,jsonre,method);
			request = http.getContent();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// Runs in finally, so each call posts one message whether the request succeeded or
			// threw.
			Message msg = new Message();
			msg.obj = request;
			msg.what = code;
			mHandler.sendMessage(msg);
		}
	}
}
