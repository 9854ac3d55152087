package com.caldemex.houseproperty.framework.zf;

import com.caldemex.houseproperty.framework.IEntity;

/**
 * 发布求租
 */
public class HouseZfRequest extends IEntity {

	private String ID;
	private String Title;
	private String AreaID;
	private String PropertyType;
	private String Apartment;
	private String Acreage;
	private String Price;
	private String LeaseMode;
	private String Contact;
	private String Mobile;
	private String UserID;
	private String Voice_Url;
	private int TimeLong;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getAreaID() {
		return AreaID;
	}

	public void setAreaID(String areaID) {
		AreaID = areaID;
	}

	public String getPropertyType() {
		return PropertyType;
	}

	public void setPropertyType(String propertyType) {
		PropertyType = propertyType;
	}

	public String getApartment() {
		return Apartment;
	}

	public void setApartment(String apartment) {
		Apartment = apartment;
	}

	public String getAcreage() {
		return Acreage;
	}

	public void setAcreage(String acreage) {
		Acreage = acreage;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getLeaseMode() {
		return LeaseMode;
	}

	public void setLeaseMode(String leaseMode) {
		LeaseMode = leaseMode;
	}

	public String getContact() {
		return Contact;
	}

	public void setContact(String contact) {
		Contact = contact;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getVoice_Url() {
		return Voice_Url;
	}

	public void setVoice_Url(String voice_Url) {
		Voice_Url = voice_Url;
	}

	public int getTimeLong() {
		return TimeLong;
	}

	public void setTimeLong(int timeLong) {
		TimeLong = timeLong;
	}

}
