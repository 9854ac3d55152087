/*
 * Describes one entry in the user's list of entrusted homes. Unlike the request and reply beans,
 * it extends neither IEntity nor IRespone, so it carries none of their members and is only a plain
 * holder of eleven fields with getters and setters.
 */
package com.caldemex.houseproperty.framework.user;

/**
 * 我的委托房源
 */
public class MyEsfBean {

	private String ID;
	private String Title;
	private String Face;
	private String Area;
	private String Address;
	private String Location;
	private String Property;
	private String Apartment;
	/**
	 * Acreage and Price are Strings, so a caller that sorts or sums them must parse them first;
	 * the class does not.
	 */
	private String Acreage;
	private String Price;
	/**
	 * State is the only int; it defaults to 0, and this class gives its values no meaning.
	 */
	private int State;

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

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		Face = face;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public String getProperty() {
		return Property;
	}

	public void setProperty(String property) {
		Property = property;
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

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

}
