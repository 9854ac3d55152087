package com.caldemex.houseproperty.util;

import android.util.Base64;

/**
 * Base64编码，上传图片时把图片字节转成字符串。
 */
public class JavaBase64 {

	/** data中从offset起len个字节的标准Base64，不换行 */
	public static String encode(byte[] data, int offset, int len) {
		return Base64.encodeToString(data, offset, len, Base64.NO_WRAP);
	}
}
