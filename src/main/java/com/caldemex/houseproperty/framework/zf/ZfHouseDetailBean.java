/*
 * Response object extending IRespone that holds one detailed record as a flat set of String
 * fields, including names, title, location, address, contact, phone, property, area, acreage,
 * floor, ownership, decoration, Turn, apartment, taxes, decade, price, face and Mode. Every field
 * is a String, so values such as Price or Acreage come and go as text. Some fields are declared
 * after the accessors that use them, which Java allows, and each getter returns null until its
 * setter has run.
 */
package com.caldemex.houseproperty.framework.zf;

import com.caldemex.houseproperty.framework.IRespone;

public class ZfHouseDetailBean extends IRespone {

	
	private String Update;

	private String HouseName;

	private String Title;

	private String Location;

	private String Address;

	private String Contact;

	private String Phone;

	private String Property;

	private String Area;

	/**
	 * Acreage and Area are separate fields; setting one never changes the other.
	 */
	private String Acreage;

	/**
	 * Floor is a single String here, whereas ZfCsRequestBean keeps CurrentFloor and TotalFloor
	 * apart; nothing here splits it.
	 */
	private String Floor;

	private String Ownership;

	private String Decoration;

	private String Turn;
	private String ID;
	
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getAcreage() {
		return Acreage;
	}

	public void setAcreage(String acreage) {
		Acreage = acreage;
	}

	public String getApartment() {
		return Apartment;
	}

	public void setApartment(String apartment) {
		Apartment = apartment;
	}

	/**
	 * Apartment and Taxes are declared below their accessors; where a field sits in the class does
	 * not change behaviour.
	 */
	private String Apartment;

	public String getTaxes() {
		return Taxes;
	}

	public void setTaxes(String taxes) {
		Taxes = taxes;
	}

	private String Taxes;

	public String getFloor() {
		return Floor;
	}

	public void setFloor(String floor) {
		Floor = floor;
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

	public String getTurn() {
		return Turn;
	}

	public void setTurn(String turn) {
		Turn = turn;
	}

	public String getOwnership() {
		return Ownership;
	}

	public void setOwnership(String ownership) {
		Ownership = ownership;
	}

	public String getUpdate() {
		return Update;
	}

	public void setUpdate(String update) {
		Update = update;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getProperty() {
		return Property;
	}

	public void setProperty(String property) {
		Property = property;
	}

	public String getContact() {
		return Contact;
	}

	public void setContact(String contact) {
		Contact = contact;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		Face = face;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	/**
	 * Price is stored as text, so a value such as "1200.50" passes through unchanged and must be
	 * parsed before any arithmetic.
	 */
	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getHouseName() {
		return HouseName;
	}

	public void setHouseName(String houseName) {
		HouseName = houseName;
	}

	/**
	 * Mode, declared at the end of the class, stays null like the other fields until setMode is
	 * called.
	 */
	public String getMode() {
		return Mode;
	}

	public void setMode(String mode) {
		Mode = mode;
	}

	private String Decade;

	private String Price;

	private String Face;

	private String Mode;

}
