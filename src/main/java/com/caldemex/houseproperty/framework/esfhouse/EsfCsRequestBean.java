/*
 * Carries the values of one listing request, almost all as strings, and extends IEntity. Most
 * fields are public and also have a getter and setter, so callers may assign a field directly or
 * through its setter and both reach the same field. Numeric-looking fields start as "0" and text
 * fields start as empty strings. Pictures, Taxes and Ownership have no initializer and start null.
 * ID, Voice_Url and TimeLong are private, so code can reach them only through their accessors.
 */
package com.caldemex.houseproperty.framework.esfhouse;

import com.caldemex.houseproperty.framework.IEntity;

import java.util.List;

public class EsfCsRequestBean extends IEntity {

	/**
	 * HouseName starts as the string "0" rather than empty, unlike Title or HouseID, so a name
	 * that was never set is not blank.
	 */
	public String HouseName = "0";

	public String HouseID = "";

	public String PropertyType = "0";

	public String Price = "0";

	/**
	 * FloorType is the only field that starts as "1". Every other numeric-looking string here
	 * starts as "0".
	 */
	public String FloorType = "1";

	public String CurrentFloor = "0";

	public String TotalFloor = "0";

	/**
	 * Pictures has no initializer, so it stays null until setPictures or a direct assignment fills
	 * it. Code that iterates it must check for null first.
	 */
	public List<String> Pictures;

	public String Title = "";

	public String Remark = "";

	public String Matching = "";

	public String Contact = "";

	public String Mobile = "0";

	public String UserID = "";

	public String AreaID = "0";

	public String Acreage = "0";

	public String Location = "";

	/**
	 * ID is private, unlike most fields here, so it is reachable only through getID and setID. It
	 * starts null, not "0" or empty.
	 */
	private String ID;

	public String Address = "";

	public String Turn = "";

	public String Decade = "";

	public String Decoration = "";

	/**
	 * Taxes starts null rather than empty, like Ownership, so a value that was never set can be
	 * told apart from a blank one.
	 */
	public String Taxes;

	public String Face = "";

	public String Ownership;

	public String Apartment = "0";

	public String getID() {
		return ID;
	}

	/**
	 * Voice_Url is private and has no initializer, so it reads as null until setVoice_Url is
	 * called.
	 */
	private String Voice_Url;

	/**
	 * TimeLong is an int, so it reads as 0 until setTimeLong is called.
	 */
	private int TimeLong;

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

	public void setID(String id) {
		ID = id;
	}

	public String getTaxes() {
		return Taxes;
	}

	public void setTaxes(String taxes) {
		Taxes = taxes;
	}

	public String getOwnership() {
		return Ownership;
	}

	public void setOwnership(String ownership) {
		Ownership = ownership;
	}

	public String getHouseName() {
		return HouseName;
	}

	public void setHouseName(String houseName) {
		HouseName = houseName;
	}

	public String getHouseID() {
		return HouseID;
	}

	public void setHouseID(String houseID) {
		HouseID = houseID;
	}

	public String getPropertyType() {
		return PropertyType;
	}

	public void setPropertyType(String propertyType) {
		PropertyType = propertyType;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getFloorType() {
		return FloorType;
	}

	public void setFloorType(String floorType) {
		FloorType = floorType;
	}

	public String getCurrentFloor() {
		return CurrentFloor;
	}

	public void setCurrentFloor(String currentFloor) {
		CurrentFloor = currentFloor;
	}

	public String getTotalFloor() {
		return TotalFloor;
	}

	public void setTotalFloor(String totalFloor) {
		TotalFloor = totalFloor;
	}

	public List<String> getPictures() {
		return Pictures;
	}

	public void setPictures(List<String> pictures) {
		Pictures = pictures;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getMatching() {
		return Matching;
	}

	public void setMatching(String matching) {
		Matching = matching;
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

	public String getAreaID() {
		return AreaID;
	}

	public void setAreaID(String areaID) {
		AreaID = areaID;
	}

	public String getAcreage() {
		return Acreage;
	}

	public void setAcreage(String acreage) {
		Acreage = acreage;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getTurn() {
		return Turn;
	}

	public void setTurn(String turn) {
		Turn = turn;
	}

	public String getDecade() {
		return Decade;
	}

	public void setDecade(String decade) {
		Decade = decade;
	}

	public String getDecoration() {
		return Decoration;
	}

	public void setDecoration(String decoration) {
		Decoration = decoration;
	}

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		Face = face;
	}

	public String getApartment() {
		return Apartment;
	}

	public void setApartment(String apartment) {
		Apartment = apartment;
	}
}
