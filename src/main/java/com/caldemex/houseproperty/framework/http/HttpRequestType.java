package com.caldemex.houseproperty.framework.http;

/**
 * 请求类型，由调用者传入并原样交还给监听者。
 */
public enum HttpRequestType {
}
