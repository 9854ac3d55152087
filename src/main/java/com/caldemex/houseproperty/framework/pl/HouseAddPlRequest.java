/*
 * Comment request fields Key, Type, Content and UserID, all strings; it shares the Key, Type and
 * UserID trio with HouseFavRequest, and setters store values unchecked.
 */
package com.caldemex.houseproperty.framework.pl;

import com.caldemex.houseproperty.framework.IEntity;

/**
 * 发表评论
 */
public class HouseAddPlRequest extends IEntity {

	private String Key;
	private String Type;
	private String Content;
	private String UserID;

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

}
