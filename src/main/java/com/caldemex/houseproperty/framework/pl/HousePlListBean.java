/*
 * One comment as listed: Name, Face and Content strings, with no id or time, each null until set.
 */
package com.caldemex.houseproperty.framework.pl;

/**
 * 评论
 */
public class HousePlListBean {

	private String Name;
	private String Face;
	private String Content;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		Face = face;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

}
