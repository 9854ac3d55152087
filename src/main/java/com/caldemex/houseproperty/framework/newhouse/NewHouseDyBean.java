/*
 * One update entry for a development: Content text and an Intime string, both stored as given.
 */
package com.caldemex.houseproperty.framework.newhouse;

/**
 * 楼盘动态
 */
public class NewHouseDyBean {

	private String Content;
	private String Intime;

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getIntime() {
		return Intime;
	}

	public void setIntime(String intime) {
		Intime = intime;
	}

}
