/*
 * Two-state result for HTTP status codes: valueOf(int) turns 200 into OK and anything else, even
 * 201 or 0, into ERROR.
 */
package com.caldemex.houseproperty.framework.http;

/**
 * 请求返回码
 */
public enum HttpCode {
	OK(200), ERROR(0);

	private final int code;

	HttpCode(int code) {
		this.code = code;
	}

	/** 200 为成功，其余均为错误。 */
	public static HttpCode valueOf(int code) {
		return code == OK.code ? OK : ERROR;
	}
}
