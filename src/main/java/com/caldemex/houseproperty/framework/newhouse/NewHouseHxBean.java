/*
 * Floor plan record with Name, Apartment, Area, Picture and Remark, all kept as strings and null
 * until set.
 */
package com.caldemex.houseproperty.framework.newhouse;

/**
 * 户型
 */
public class NewHouseHxBean {

	private String Name;
	private String Apartment;
	/**
	 * Area is text, so any unit or format the sender uses passes through unchanged.
	 */
	private String Area;
	private String Picture;
	private String Remark;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getApartment() {
		return Apartment;
	}

	public void setApartment(String apartment) {
		Apartment = apartment;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getPicture() {
		return Picture;
	}

	public void setPicture(String picture) {
		Picture = picture;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

}
