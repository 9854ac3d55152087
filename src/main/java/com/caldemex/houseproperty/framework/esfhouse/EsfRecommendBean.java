/*
 * Item in a recommended used-home or rental list, with no base class and no serialization.
 */
package com.caldemex.houseproperty.framework.esfhouse;

/**
 * 首页推荐二手房/租房
 */
public class EsfRecommendBean {

	private String ID;
	private String Face;
	private String Title;
	private String Apartment;
	private String Area;
	/**
	 * Price is a float here, while other beans keep price as text; a value such as 123.45 is held
	 * as the nearest float, so print it with a fixed number of decimals.
	 */
	private float Price;
	private String Acreage;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		Face = face;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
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

	public float getPrice() {
		return Price;
	}

	public void setPrice(float price) {
		Price = price;
	}

	public String getAcreage() {
		return Acreage;
	}

	public void setAcreage(String acreage) {
		Acreage = acreage;
	}

}
