/*
 * Maps one listing to an ORMLite table and also serves as a serializable item that can be sorted
 * in memory. Fields marked @DatabaseField are stored. Apartment, Tags and calLocation live only in
 * memory, so a bean read back from the database has them as null or 0. compareTo orders beans by
 * calLocation alone, so each bean in a list needs that value filled in before sorting for the
 * order to mean anything.
 */
package com.caldemex.houseproperty.framework.esfhouse;

import android.provider.ContactsContract;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable
public class EsfHouseBean implements ContactsContract.CommonDataKinds.BaseTypes, Comparable<EsfHouseBean>,
		Serializable {

	/**
	 * ORMLite generates this id on insert and stores it in column "_id". It is separate from the
	 * string ID field, which is stored as an ordinary column.
	 */
	@DatabaseField(columnName = "_id", generatedId = true)
	private int id;

	@DatabaseField
	private String Name;
	
	@DatabaseField
	private String Area;
	@DatabaseField
	private String Face;
	@DatabaseField
	private String Description;

	@DatabaseField
	private String Price;

	@DatabaseField
	private String Address;

	@DatabaseField
	private String ID;

	@DatabaseField
	private boolean isCall;

	@DatabaseField
	private String Title;
	@DatabaseField
	private String Intime;

	@DatabaseField
	private String HouseName;

	@DatabaseField
	private String UserType;

	@DatabaseField
	private String Location;

	private String Apartment;
	
	private List<HouseColorTagBean> Tags;
	
	/**
	 * calLocation is the only sort key and defaults to 0.0. Beans that were never given a value
	 * therefore compare as equal to each other and sort before any positive value.
	 */
	private double calLocation;
	

	public String getApartment() {
		return Apartment;
	}

	public void setApartment(String apartment) {
		Apartment = apartment;
	}

	public List<HouseColorTagBean> getTags() {
		return Tags;
	}

	public void setTags(List<HouseColorTagBean> tags) {
		Tags = tags;
	}

	public double getCalLocation() {
		return calLocation;
	}

	public void setCalLocation(double calLocation) {
		this.calLocation = calLocation;
	}

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public boolean isCall() {
		return isCall;
	}

	public void setCall(boolean isCall) {
		this.isCall = isCall;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getIntime() {
		return Intime;
	}

	public void setIntime(String intime) {
		Intime = intime;
	}

	public String getHouseName() {
		return HouseName;
	}

	public void setHouseName(String houseName) {
		HouseName = houseName;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;

	}

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		Face = face;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	/**
	 * Orders beans in ascending calLocation order using Double.compare. For example, 1.5 against
	 * 3.0 gives a negative result, so the 1.5 bean sorts first. NaN sorts after every other value.
	 * Two distinct beans with the same calLocation compare as 0 even though equals is not
	 * overridden.
	 */
	@Override
	public int compareTo(EsfHouseBean another) {
		return Double.compare(getCalLocation(), another.getCalLocation());
	}

}
