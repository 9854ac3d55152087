/*
 * Holds one recruitment post's details as read back from a reply, and extends IRespone like the
 * other reply beans. All sixteen fields are Strings, each reached through a plain getter and
 * setter, so counts, dates and pay arrive as text and any parsing happens in the caller.
 */
package com.caldemex.houseproperty.framework.qzzp;

import com.caldemex.houseproperty.framework.IRespone;

/**
 * 招聘详情
 */
public class HouseZpDetail extends IRespone {

	private String JobName;
	private String Name;
	/**
	 * Scale, Area and Education each come with a matching _ID field; the two halves of a pair are
	 * set separately, and nothing here keeps them consistent.
	 */
	private String Scale;
	private String Scale_ID;
	private String Area;
	private String Area_ID;
	/**
	 * Number is a String like every field here, so it has to be parsed before it is used as a
	 * number.
	 */
	private String Number;
	private String Education;
	private String Education_ID;
	private String Salary;
	private String Contact;
	private String Tel;
	private String Address;
	private String Remark;
	/**
	 * Intime and Publisher have no counterpart in HouseZpFbBean; they exist only on this reply
	 * side.
	 */
	private String Intime;
	private String Publisher;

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

	public String getScale_ID() {
		return Scale_ID;
	}

	public void setScale_ID(String scale_ID) {
		Scale_ID = scale_ID;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getArea_ID() {
		return Area_ID;
	}

	public void setArea_ID(String area_ID) {
		Area_ID = area_ID;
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

	public String getEducation_ID() {
		return Education_ID;
	}

	public void setEducation_ID(String education_ID) {
		Education_ID = education_ID;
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

	public String getIntime() {
		return Intime;
	}

	public void setIntime(String intime) {
		Intime = intime;
	}

	public String getPublisher() {
		return Publisher;
	}

	public void setPublisher(String publisher) {
		Publisher = publisher;
	}

}
