/*
 * Holds a third-party login request as five Strings with plain accessors: Type, OpenID,
 * Authorization, Mobile and Password.
 */
package com.caldemex.houseproperty.framework.user;

import com.caldemex.houseproperty.framework.IEntity;

/**
 * 第三方登录
 */
public class HouseOtherLoginBean extends IEntity {

	private String Type;
	private String OpenID;
	private String Authorization;
	/**
	 * Mobile and Password sit beside the third-party fields in one bean; no method here requires
	 * either of them to be set, so unused ones stay null.
	 */
	private String Mobile;
	private String Password;

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getOpenID() {
		return OpenID;
	}

	public void setOpenID(String openID) {
		OpenID = openID;
	}

	public String getAuthorization() {
		return Authorization;
	}

	public void setAuthorization(String authorization) {
		Authorization = authorization;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

}
