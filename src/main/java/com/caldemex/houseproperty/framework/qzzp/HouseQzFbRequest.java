/*
 * Holds the fields of a job-seeking post, filled through its setters and read back through its
 * getters, and extends IEntity like the other request beans here. Every accessor simply stores or
 * returns its field with no check or conversion, so Age, Salary and Graduation stay free text.
 */
package com.caldemex.houseproperty.framework.qzzp;

import com.caldemex.houseproperty.framework.IEntity;

/**
 * 发布求职
 */
public class HouseQzFbRequest extends IEntity {

	private String ID;
	private String JobName;
	private String Name;
	/**
	 * Gender is the only int field; when never set it reads as 0, the same as an explicit 0.
	 */
	private int Gender;
	private String Age;
	private String Tel;
	private String School;
	private String Specialty;
	private String Education;
	private String Graduation;
	private String Salary;
	private String Remark;
	/**
	 * UserID is kept apart from ID: the bean carries both, and nothing here derives one from the
	 * other.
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

	public int getGender() {
		return Gender;
	}

	public void setGender(int gender) {
		Gender = gender;
	}

	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		Age = age;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getSchool() {
		return School;
	}

	public void setSchool(String school) {
		School = school;
	}

	public String getSpecialty() {
		return Specialty;
	}

	public void setSpecialty(String specialty) {
		Specialty = specialty;
	}

	public String getEducation() {
		return Education;
	}

	public void setEducation(String education) {
		Education = education;
	}

	public String getGraduation() {
		return Graduation;
	}

	public void setGraduation(String graduation) {
		Graduation = graduation;
	}

	public String getSalary() {
		return Salary;
	}

	public void setSalary(String salary) {
		Salary = salary;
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
