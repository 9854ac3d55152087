/*
 * Holds the user record read back from a reply: ID, UserName, Mobile and Face as Strings, and
 * Gender, UserType, IntegralCount and NewsCount as ints, each with a plain getter and setter.
 */
package com.caldemex.houseproperty.framework.user;

import com.caldemex.houseproperty.framework.IRespone;

/**
 * 登录/注册的返回
 */
public class HouseUserResponeRegister extends IRespone {

	private String ID;
	private String UserName;
	private String Mobile;
	private String Face;
	/**
	 * The four int fields default to 0, so a reply that never sets a count or type reads the same
	 * as one that sets it to 0.
	 */
	private int Gender;
	private int UserType;
	private int IntegralCount;
	private int NewsCount;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		Face = face;
	}

	public int getGender() {
		return Gender;
	}

	public void setGender(int gender) {
		Gender = gender;
	}

	public int getUserType() {
		return UserType;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}

	public int getIntegralCount() {
		return IntegralCount;
	}

	public void setIntegralCount(int integralCount) {
		IntegralCount = integralCount;
	}

	public int getNewsCount() {
		return NewsCount;
	}

	public void setNewsCount(int newsCount) {
		NewsCount = newsCount;
	}

}
