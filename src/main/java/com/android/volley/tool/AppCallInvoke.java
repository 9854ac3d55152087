/*
 * A callback contract through which request results reach callers: a parsed success, an error
 * code, or a type tag.
 */
package com.android.volley.tool;

import com.caldemex.houseproperty.framework.IRespone;

/**
 * 接口调用返回参数
 */
public interface AppCallInvoke {

	void invokeSeccess(IRespone response, String... paramsArray);

	void invokeError(int code);
	
	void invokeType(String type);
}
