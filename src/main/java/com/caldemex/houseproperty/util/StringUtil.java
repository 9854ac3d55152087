package com.caldemex.houseproperty.util;

/**
 * 字符串工具
 */
public class StringUtil {

	/** null或空串返回true */
	public static boolean isEmptyString(String str) {
		return str == null || str.length() == 0;
	}
}
