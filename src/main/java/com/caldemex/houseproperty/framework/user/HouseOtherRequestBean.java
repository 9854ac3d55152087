/*
 * Holds a third-party registration request as seven String fields with plain getters and setters,
 * none checked or converted.
 */
package com.caldemex.houseproperty.framework.user;

import com.caldemex.houseproperty.framework.IEntity;

/**
 * 第三方注册
 */
public class HouseOtherRequestBean extends IEntity {

	/**
	 * Type, OpenID and Authorization match the fields of HouseOtherLoginBean, but the two classes
	 * are separate, so a field added to one does not appear in the other.
	 */
	private String Type;
	private String OpenID;
	private String Authorization;
	private String Mobile;
	/**
	 * Code, UserName and Email have no counterpart in the login bean.
	 */
	private String Code;
	private String UserName;
	private String Email;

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

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

}
