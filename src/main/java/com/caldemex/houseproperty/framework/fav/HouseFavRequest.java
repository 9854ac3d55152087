/*
 * Request fields for adding a favourite, namely Key, Type and UserID, all text, stored as given
 * and null until set; it extends IEntity.
 */
package com.caldemex.houseproperty.framework.fav;

import com.caldemex.houseproperty.framework.IEntity;

/**
 * 添加收藏
 */
public class HouseFavRequest extends IEntity {

	private String Key;
	private String Type;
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

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

}
