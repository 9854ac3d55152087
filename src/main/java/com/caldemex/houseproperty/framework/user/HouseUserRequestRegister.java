/*
 * Collects a registration request in six String fields, each set and read through a plain accessor
 * with no checks.
 */
package com.caldemex.houseproperty.framework.user;

import com.caldemex.houseproperty.framework.IEntity;

/**
 * 注册
 */
public class HouseUserRequestRegister extends IEntity {

	private String Mobile;
	/**
	 * Code, Password and Mobile are stored exactly as given; no format or match check is made
	 * here.
	 */
	private String Code;
	private String Password;
	private String UserName;
	private String Email;
	/**
	 * Recommend is a plain String like the rest and stays null when never set.
	 */
	private String Recommend;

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

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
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

	public String getRecommend() {
		return Recommend;
	}

	public void setRecommend(String recommend) {
		Recommend = recommend;
	}

}
