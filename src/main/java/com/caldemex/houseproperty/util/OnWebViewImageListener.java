package com.caldemex.houseproperty.util;

public interface OnWebViewImageListener {
	/**
	 * 网页中的图片被点击
	 * 
	 * @param src
	 *            图片的url
	 */
	void onImageClick(String src);
}
