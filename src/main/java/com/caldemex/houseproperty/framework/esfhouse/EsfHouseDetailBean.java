/*
 * Extends IRespone with the full set of detail values for one listing, nearly all as strings with
 * a getter and setter each. FloorType and TimeLong are ints that default to 0. Every other field
 * has no initializer and starts null. LeaseMode, Apartment and Area each come with a separate _ID
 * string. Each field is set on its own, and nothing here keeps the text and its _ID string in
 * agreement.
 */
package com.caldemex.houseproperty.framework.esfhouse;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class EsfHouseDetailBean extends IRespone {

	/**
	 * Acreage is kept as a string, so code that does arithmetic on it must parse it and handle
	 * null or text that is not a number.
	 */
	private String Acreage;

	/**
	 * 户型 幢
	 */
	private String Apartment;

	private String Taxes;

	/**
	 * Floor is a string, while FloorType further down is an int. The two fields are set
	 * independently of each other.
	 */
	private String Floor;

	private String Decade;

	private String Decoration;

	private String Turn;

	private String Ownership;

	private String Update;

	private String Area;

	private String Property;

	private String Contact;

	private String Phone;

	private String Location;

	private String Face;

	private String Address;

	private String Title;

	/**
	 * LeaseMode pairs with LeaseMode_ID. Each has its own setter, and neither one updates the
	 * other.
	 */
	private String LeaseMode;

	/**
	 * 价格
	 */
	private String Price;

	private String HouseName;

	private String Mode;
	
	private String Payment;
	private String Remark;
	private String Matching;
	
	
	private String LeaseMode_ID;
	
	/**
	 * HouseType_ID is public, like Apartment_ID and Area_ID, so it can be assigned directly as
	 * well as through its setter. Unlike Apartment and Area, it has no matching text field in this
	 * class.
	 */
	public String HouseType_ID ;

	public String Apartment_ID;

	public String Area_ID;
	/**
	 * Panorama is a string that stays null until setPanorama is called.
	 */
	private String Panorama;
	/**
	 * FloorType is an int here, so it defaults to 0. The FloorType in EsfCsRequestBean is a string
	 * that starts as "1".
	 */
	private int FloorType;
	/**
	 * TimeLong is an int, so it reads as 0 when no value was ever set.
	 */
	private int TimeLong;

	public int getTimeLong() {
		return TimeLong;
	}

	public void setTimeLong(int timeLong) {
		TimeLong = timeLong;
	}

	/**
	 * This getter reads Voice_Url, which is declared further down. Java fields are in scope across
	 * the whole class, so the order of declaration does not matter.
	 */
	public String getVoice_Url() {
		return Voice_Url;
	}

	public void setVoice_Url(String voice_Url) {
		Voice_Url = voice_Url;
	}

	/**
	 * Voice_Url has no initializer and reads as null until setVoice_Url is called.
	 */
	private String Voice_Url;

	public String getPanorama() {
		return Panorama;
	}

	public void setPanorama(String panorama) {
		Panorama = panorama;
	}

	public int getFloorType() {
		return FloorType;
	}

	public void setFloorType(int floorType) {
		FloorType = floorType;
	}

	public String getLeaseMode_ID() {
		return LeaseMode_ID;
	}

	public void setLeaseMode_ID(String leaseMode_ID) {
		LeaseMode_ID = leaseMode_ID;
	}

	public String getHouseType_ID() {
		return HouseType_ID;
	}

	public void setHouseType_ID(String houseType_ID) {
		HouseType_ID = houseType_ID;
	}

	public String getApartment_ID() {
		return Apartment_ID;
	}

	public void setApartment_ID(String apartment_ID) {
		Apartment_ID = apartment_ID;
	}

	public String getArea_ID() {
		return Area_ID;
	}

	public void setArea_ID(String area_ID) {
		Area_ID = area_ID;
	}

	public String getLeaseMode() {
		return LeaseMode;
	}

	public void setLeaseMode(String leaseMode) {
		LeaseMode = leaseMode;
	}

	public String getPayment() {
		return Payment;
	}

	public void setPayment(String payment) {
		Payment = payment;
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

	/**
	 * 房源图片
	 */

	private List<String> Pictures;

	public List<String> getPictures() {
		return Pictures;
	}

	public void setPictures(List<String> pictures) {
		this.Pictures = pictures;
	}

	/**
	 * ID
	 */
	private String ID;

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		this.ID = id;
	}

	public String getAcreage() {

		return Acreage;
	}

	public void setAcreage(String acreage) {
		this.Acreage = acreage;
	}

	public String getApartment() {
		return Apartment;
	}

	public void setApartment(String apartment) {
		this.Apartment = apartment;
	}

	public String getTaxes() {
		return Taxes;
	}

	public void setTaxes(String taxes) {
		this.Taxes = taxes;
	}

	public String getFloor() {
		return Floor;
	}

	public void setFloor(String floor) {
		this.Floor = floor;
	}

	public String getDecade() {
		return Decade;
	}

	public void setDecade(String decade) {
		this.Decade = decade;
	}

	public String getDecoration() {
		return Decoration;
	}

	public void setDecoration(String decoration) {
		this.Decoration = decoration;
	}

	public String getTurn() {
		return Turn;
	}

	public void setTurn(String turn) {
		this.Turn = turn;
	}

	public String getOwnership() {
		return Ownership;
	}

	public void setOwnership(String ownership) {
		this.Ownership = ownership;
	}

	public String getUpdate() {
		return Update;
	}

	public void setUpdate(String update) {
		this.Update = update;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		this.Area = area;
	}

	public String getProperty() {
		return Property;
	}

	public void setProperty(String property) {
		this.Property = property;
	}

	public String getContact() {
		return Contact;
	}

	public void setContact(String contact) {
		this.Contact = contact;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		this.Phone = phone;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		this.Location = location;
	}

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		this.Face = face;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		this.Price = price;
	}

	public String getHouseName() {
		return HouseName;
	}

	public void setHouseName(String houseName) {
		this.HouseName = houseName;
	}

	public String getMode() {
		return Mode;
	}

	public void setMode(String mode) {
		this.Mode = mode;
	}

}
