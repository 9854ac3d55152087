/*
 * One message entry, itself an IRespone, with ID, Title, Content and Intime text, an IsRead flag,
 * and the same Type, Target and Param trio that HouseGgBean carries.
 */
package com.caldemex.houseproperty.framework.information;

import com.caldemex.houseproperty.framework.IRespone;

/**
 * 我的消息
 */
public class MyInformationBean extends IRespone {

	private String ID;
	private String Title;
	private String Content;
	/**
	 * Intime stays a string; no date parsing or format check happens here.
	 */
	private String Intime;
	private boolean IsRead;
	private int Type;
	private int Target;
	private String Param;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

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

	/**
	 * The getter name repeats the field's Is prefix, giving isIsRead; the flag is false until set.
	 */
	public boolean isIsRead() {
		return IsRead;
	}

	public void setIsRead(boolean isRead) {
		IsRead = isRead;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public int getTarget() {
		return Target;
	}

	public void setTarget(int target) {
		Target = target;
	}

	public String getParam() {
		return Param;
	}

	public void setParam(String param) {
		Param = param;
	}

}
