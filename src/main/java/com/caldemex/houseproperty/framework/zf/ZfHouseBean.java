/*
 * ORMLite-persisted, Serializable record for a house entry that orders itself by the computed
 * calLocation value. Most fields map to columns, but Location and calLocation have no
 * @DatabaseField, so a row read back from the database lacks them until they are set again.
 * compareTo ranks beans by calLocation ascending, so a list of them can be sorted, for example
 * with Collections.sort, once every bean has its calLocation filled in.
 */
package com.caldemex.houseproperty.framework.zf;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class ZfHouseBean implements BaseColumns, Comparable<ZfHouseBean>,Serializable {

	@DatabaseField(generatedId = true, columnName = _ID)
	private int id;

	@DatabaseField
	private String ID;

	@DatabaseField
	private String HouseName;

	@DatabaseField
	private String Name;

	@DatabaseField
	private String Title;

	@DatabaseField
	private String Address;

	@DatabaseField
	private String Area;

	@DatabaseField
	private String Price;

	@DatabaseField
	private String Face;

	@DatabaseField
	private String Description;

	@DatabaseField
	private String Intime;

	@DatabaseField
	private String Apartment;// 户型

	/**
	 * Not a column, so a database load leaves it null; only setLocation fills it.
	 */
	private String Location;

	public String getApartment() {
		return Apartment;
	}

	public void setApartment(String apartment) {
		Apartment = apartment;
	}

	/**
	 * Not a column and defaults to 0.0, so an unset bean sorts before one holding 1.5 and ties
	 * with other unset beans.
	 */
	private double calLocation;

	public double getCalLocation() {
		return calLocation;
	}

	public void setCalLocation(double calLocation) {
		this.calLocation = calLocation;
	}

	/**
	 * Stored as a String, not as the UserType enum, so its values are not limited to that enum's
	 * constants.
	 */
	@DatabaseField
	private String UserType;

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

	/**
	 * Persisted boolean, false until setCall(true) is called.
	 */
	@DatabaseField
	private boolean isCall;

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
	 * Double.compare gives a total order, placing NaN after all other values and -0.0 before 0.0;
	 * for 2.0 against 3.5 it returns a negative value.
	 */
	@Override
	public int compareTo(ZfHouseBean another) {
		// Ascending by calLocation.
		return Double.compare(this.getCalLocation(), another.getCalLocation());
	}

}
