/*
 * Callback contract with one method for a typed result and one for an error code and message.
 */
package com.caldemex.houseproperty.framework;

import com.caldemex.houseproperty.framework.http.HttpCode;
import com.caldemex.houseproperty.framework.http.HttpRequestType;

public interface CalllBackChild {
	 void callBackActivity(HttpRequestType type,
	 IRespone result,HttpCode httpcode);
	 
	 void callError(HttpCode code,String msg);
}
