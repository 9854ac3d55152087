/*
 * query starts a new thread that runs the blocking request from IRegiste. The reply travels back
 * through a Handler to the thread that called query. A 200 status is parsed into T and sent to
 * listeners as an ActionEvent. Any other code, including 0 after an exception, goes to every
 * listener's onError with the raw body.
 */
package com.caldemex.houseproperty.framework;

import android.os.Handler;
import android.os.Message;

import com.caldemex.houseproperty.framework.http.HttpCode;
import com.caldemex.houseproperty.framework.http.HttpMethod;
import com.caldemex.houseproperty.framework.http.HttpRequestType;

/**
 * 需要遵从的原则：1.每个事件对应一个请求对象IEntity，2.每个请求对象对应一个返回对象，3.一个解析类
 * 
 */
public class RequestUtil<T extends IRespone> extends IRegiste {
	private void getRequestInfo(final IEntity requestData,
			final HttpRequestType type, final String jsp,
			final HttpMethod method, final Class<?> cls) {
		// With no Looper argument, the Handler binds to the calling thread's Looper. query must
		// therefore be called from a thread that has one, and callbacks run on that thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				callBack((String) msg.obj, msg.what, type, cls);
				super.handleMessage(msg);
			}
		};
		final Thread thread = new Thread() {
			public void run() {
				sendCmdRequestRoot(requestData, jsp, handler, method);
				super.run();
			}
		};
		thread.start();
	}

	private void callBack(String requestdata, int code, HttpRequestType type,
			Class<?> cls) {
		if (code != 200) {
			CallBackEvent(code, requestdata);
		} else {
			ParseJson<T> parsejson = new ParseJson<T>();
			// rov is null when parsing fails, and the event is still sent.
			T rov = parsejson.ParseJsonToSharedListJava(requestdata, cls);
			ActionEvent ae = new ActionEvent(rov, type,
					HttpCode.valueOf(code));
			CallBackEvent(ae);
		}
	}

	@Override
	public void releaseConnect() {
		super.releaseConnect();
	}

	@Override
	public void query(IEntity rps, HttpRequestType type, String jsp,
			Class<?> cls, HttpMethod method) {
		// Arguments are reordered here, with method before cls.
		getRequestInfo(rps, type, jsp, method, cls);
	}
}
