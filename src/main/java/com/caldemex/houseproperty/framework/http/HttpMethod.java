/*
 * HttpConnectionClient passes name() to setRequestMethod, so each constant must spell an HTTP verb
 * exactly.
 */
package com.caldemex.houseproperty.framework.http;

/**
 * 请求方式
 */
public enum HttpMethod {
	GET, POST, PUT, DELETE
}
