/*
 * Flat response object, extending IRespone, for one detailed record: identifiers, names, education
 * and Education_ID, treatment, gender, age, phone, Intime, Life, remark, publisher, area and
 * schooling fields. Every field except Gender is a String, so values such as Age or dates arrive
 * and leave as text, and callers must parse them. The getters and setters do no validation or
 * defaulting, so an unset field reads back as null, and Gender reads back as 0.
 */
package com.caldemex.houseproperty.framework.qzzp;

import com.caldemex.houseproperty.framework.IRespone;

/**
 * 职位详情的请求结果
 */
public class HouseQzDetail extends IRespone {

	private String ID;

	private String JobName;

	private String Name;

	private String Education;

	private String Treatment;

	/**
	 * The only int field, so an unset value reads as 0 and cannot be told apart from an explicit
	 * 0.
	 */
	private int Gender;

	/**
	 * Held as text rather than a number, so a range or a non-numeric value passes through
	 * unchanged.
	 */
	private String Age;

	private String Tel;

	private String Intime;

	private String Life;

	private String Remark;
	
	private String Publisher;
	
	private String Area;
	
	private String Graduation;
	
	private String School;	
	
	private String Specialty;
	
	/**
	 * Kept separately from Education, so the two can disagree if only one of them is set.
	 */
	private String Education_ID;
	
	public String getEducation_ID() {
		return Education_ID;
	}

	public void setEducation_ID(String education_ID) {
		Education_ID = education_ID;
	}

	public String getPublisher() {
		return Publisher;
	}

	public void setPublisher(String publisher) {
		Publisher = publisher;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getEducation() {
		return Education;
	}

	public void setEducation(String education) {
		Education = education;
	}

	public String getTreatment() {
		return Treatment;
	}

	public void setTreatment(String treatment) {
		Treatment = treatment;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		Age = age;
	}

	public int getGender() {
		return Gender;
	}

	public void setGender(int gender) {
		Gender = gender;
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

	public String getGraduation() {
		return Graduation;
	}

	public void setGraduation(String graduation) {
		Graduation = graduation;
	}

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

	public String getLife() {
		return Life;
	}

	public void setLife(String life) {
		Life = life;
	}

	public String getIntime() {
		return Intime;
	}

	public void setIntime(String intime) {
		Intime = intime;
	}

}
