/*
 * Collects the fields for posting a recruitment notice, set one by one by the caller and read back
 * through getters, and extends IEntity like the other request beans. Each accessor just assigns or
 * returns its String field, so unset fields stay null.
 */
package com.caldemex.houseproperty.framework.qzzp;

import com.caldemex.houseproperty.framework.IEntity;

/**
 * 发布招聘
 */
public class HouseZpFbBean extends IEntity {

	private String ID;
	private String JobName;
	private String Name;
	/**
	 * Scale, Area and Education are single fields here, whereas HouseZpDetail pairs each with an
	 * _ID field; this bean has no slot for the _ID values.
	 */
	private String Scale;
	private String Area;
	private String Number;
	private String Education;
	private String Salary;
	private String Contact;
	private String Tel;
	private String Address;
	private String Remark;
	/**
	 * UserID sits beside ID; both are plain Strings with no link between them in this class.
	 */
	private String UserID;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getJobName() {
		return JobName;
	}

	public void setJobName(String jobName) {
		JobName = jobName;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getScale() {
		return Scale;
	}

	public void setScale(String scale) {
		Scale = scale;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public String getEducation() {
		return Education;
	}

	public void setEducation(String education) {
		Education = education;
	}

	public String getSalary() {
		return Salary;
	}

	public void setSalary(String salary) {
		Salary = salary;
	}

	public String getContact() {
		return Contact;
	}

	public void setContact(String contact) {
		Contact = contact;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

}
