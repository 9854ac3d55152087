/*
 * Carries a password-reset request: Mobile, Code and the new Password, three Strings stored and
 * returned exactly as given, with no check.
 */
package com.caldemex.houseproperty.framework.user;

import com.caldemex.houseproperty.framework.IEntity;

/**
 * 找回密码
 */
public class UserForgetPwdBean extends IEntity {

	private String Mobile;
	private String Code;
	private String Password;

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

}
