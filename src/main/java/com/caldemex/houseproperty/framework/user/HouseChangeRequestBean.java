/*
 * Carries a profile-change request: ID, UserName, the int Gender (0 when unset) and the old and
 * new passwords, each stored and returned as given.
 */
package com.caldemex.houseproperty.framework.user;

import com.caldemex.houseproperty.framework.IEntity;

/**
 * 修改个人资料
 */
public class HouseChangeRequestBean extends IEntity {

	private String ID;
	private String UserName;
	private int Gender;
	/**
	 * OPassword and NPassword are held as plain Strings; the class neither compares them nor
	 * checks the new one.
	 */
	private String OPassword;
	private String NPassword;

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

	public int getGender() {
		return Gender;
	}

	public void setGender(int gender) {
		Gender = gender;
	}

	public String getOPassword() {
		return OPassword;
	}

	public void setOPassword(String oPassword) {
		OPassword = oPassword;
	}

	public String getNPassword() {
		return NPassword;
	}

	public void setNPassword(String nPassword) {
		NPassword = nPassword;
	}

}
