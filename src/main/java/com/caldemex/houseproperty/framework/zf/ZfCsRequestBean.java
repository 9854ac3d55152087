/*
 * Request object extending IEntity that gathers the fields of one house record: user and building
 * identifiers, type, price, payment, floors, pictures, text, contact, area, location and house
 * attributes, plus a voice URL, a TimeLong value and an ID. Most fields are public and start
 * either as empty text or as "0", with FloorType starting at "1", so a request built without any
 * setter calls still has non-null text in those fields. Pictures, Voice_Url and ID have no
 * initializer and stay null until set, and TimeLong starts at 0. Fields can be written directly or
 * through setters, which store values without checks.
 */
package com.caldemex.houseproperty.framework.zf;

import com.caldemex.houseproperty.framework.IEntity;

import java.util.List;

/**
 * HouseName starts at "0" while HouseID starts empty, so an untouched request carries a zero name
 * and no ID.
 */
public class ZfCsRequestBean extends IEntity {

	/**
	 * 发布者ID
	 */
	public String UserID = "";

	/**
	 * 楼盘名称
	 */
	public String HouseName = "0";

	/**
	 * 楼盘ID
	 */
	public String HouseID = "";

	/**
	 * 类型
	 */
	public String PropertyType = "0";

	/**
	 * 价格
	 */
	public String Price = "0";

	/**
	 * The only field defaulting to "1"; every other text field with a default starts at "0" or "".
	 */
	public String FloorType = "1";

	/**
	 * Private, unlike most fields, and starts at 0 when setTimeLong is never called.
	 */
	private int TimeLong;

	public int getTimeLong() {
		return TimeLong;
	}

	public void setTimeLong(int timeLong) {
		TimeLong = timeLong;
	}

	/**
	 * 语音地址
	 */
	private String Voice_Url;

	public String getVoice_Url() {
		return Voice_Url;
	}

	public void setVoice_Url(String voice_Url) {
		Voice_Url = voice_Url;
	}

	/**
	 * ID
	 */
	private String ID;

	/**
	 * Returns null until setID is called, unlike UserID and HouseID, which start as empty text.
	 */
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	/**
	 * Public with a "0" default, so it is non-null even if setPayment is never called;
	 * setPayment(null) still clears it.
	 */
	public String Payment = "0";

	public String getPayment() {
		return Payment;
	}

	public void setPayment(String payment) {
		Payment = payment;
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

	/**
	 * CurrentFloor and TotalFloor are declared further down with "0" defaults, and nothing ties
	 * them together, so CurrentFloor "12" with TotalFloor "0" is accepted as is.
	 */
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

	/**
	 * Returns the list reference itself, which is null when Pictures was never set, since it has
	 * no initializer; callers adding pictures must first call setPictures with a list.
	 */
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

	/**
	 * Mobile is a String starting at "0", so leading zeros or a plus sign survive, where a numeric
	 * type would drop them.
	 */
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

	/**
	 * Both coordinates are held in one String that starts empty; splitting it into numbers is left
	 * to callers.
	 */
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

	/**
	 * 当前楼层
	 */
	public String CurrentFloor = "0";

	/**
	 * 总楼层
	 */
	public String TotalFloor = "0";

	/**
	 * 图片
	 */
	public List<String> Pictures;

	/**
	 * 标题
	 */
	public String Title = "";

	/**
	 * 描述
	 */
	public String Remark = "";

	/**
	 * 配套
	 */
	public String Matching = "";

	/**
	 * 联系人
	 */
	public String Contact = "";

	/**
	 * 电话
	 */
	public String Mobile = "0";

	/**
	 * Defaults to "0", so an unset area reads as "0" rather than null.
	 */
	public String AreaID = "0";

	/**
	 * 使用面积
	 */
	public String Acreage = "0";

	/**
	 * 经纬度
	 */
	public String Location = "";

	/**
	 * 所在地区
	 */
	public String Address = "";

	/**
	 * 年限
	 */
	public String Turn = "";

	/**
	 * 所在年代
	 */
	public String Decade = "";

	/**
	 * 装修情况
	 */
	public String Decoration = "";

	/**
	 * 朝向
	 */
	public String Face = "";

	/**
	 * 房型
	 */
	public String Apartment = "0";

}
