/*
 * Holds one successful reply: the parsed response, the request type it answers and the HTTP code.
 * RequestUtil builds it for a 200 reply, and IRegiste hands it to every registered listener.
 */
package com.caldemex.houseproperty.framework;

import com.caldemex.houseproperty.framework.http.HttpCode;
import com.caldemex.houseproperty.framework.http.HttpRequestType;

/**
 * 事件
 * 
 */
public class ActionEvent {

	/**
	 * May be null when the body could not be parsed.
	 */
	private IRespone requestResult;// 返回结果
	private HttpRequestType requestType;// 请求类型
	private HttpCode requestCode;// 请求码,如果发生异常,请求码就为网络的返回码,以及异常码

	public ActionEvent(IRespone requestObject, HttpRequestType type,
			HttpCode requestcode) {
		this.requestResult = requestObject;
		this.requestCode = requestcode;
		this.requestType = type;
	}

	public HttpRequestType getRequestType() {
		return requestType;
	}

	public IRespone getRequestResult() {
		return requestResult;
	}

	public HttpCode getRequestCode() {
		return requestCode;
	}
}
