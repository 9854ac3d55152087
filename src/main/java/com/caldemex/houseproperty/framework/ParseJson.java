/*
 * Turns a response body into an instance of cls with Gson. It returns null for a null or empty
 * string, a null class, or any parse exception, since the catch swallows all errors.
 */
package com.caldemex.houseproperty.framework;

import com.google.gson.Gson;

public class ParseJson<T extends IRespone> {
	public synchronized T ParseJsonToSharedListJava(String string, Class<?> cls) {
		T rdo = null;
		try {
			if (string == null || string.equals("") || cls == null) {
				return null;
			}
			Gson json = new Gson();
			// 顶层为数组时包装成带 data 字段的对象
			if (string.substring(0, 1).equals("[")) {
				// For example, [1,2] becomes {"data":[1,2]}, so the array maps to a data field in
				// cls.
				string = "{\"data\":" + string + "}";
			}
			rdo = (T) json.fromJson(string, cls);
		} catch (Exception e) {
		}
		return rdo;
	}
}
