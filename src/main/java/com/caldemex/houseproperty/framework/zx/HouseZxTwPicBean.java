/*
 * Plain holder for one picture of a HouseZxTwBean: an image source string and its content text.
 */
package com.caldemex.houseproperty.framework.zx;

public class HouseZxTwPicBean {
	private String Src;
	private String Content;

	public String getSrc() {
		return Src;
	}

	public void setSrc(String src) {
		Src = src;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}
}
