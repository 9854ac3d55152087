/*
 * One new-house record that ORMLite stores in its own table, and that Java serialization can also
 * write. Annotated fields are persisted, while calLocation holds a computed distance only in
 * memory. compareTo sorts records by that distance, nearest first.
 */
package com.caldemex.houseproperty.framework.newhouse;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 新房（列表、浏览记录与通话记录共用）
 */
@DatabaseTable
public class NewHouseBean implements BaseColumns, Comparable<NewHouseBean>, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A local row key the database generates under the BaseColumns _ID column name. It is separate
	 * from the server's ID string, and the _ID name keeps it from clashing with the ID column,
	 * since SQLite column names ignore case.
	 */
	@DatabaseField(generatedId = true, columnName = _ID)
	private int id;

	@DatabaseField
	private String ID;

	@DatabaseField
	private String Name;

	@DatabaseField
	private String Title;

	@DatabaseField
	private String HouseName;

	@DatabaseField
	private String Area;

	@DatabaseField
	private String Address;

	@DatabaseField
	private String Price;

	@DatabaseField
	private String Status;

	@DatabaseField
	private String Face;

	@DatabaseField
	private String Location;

	@DatabaseField
	private String Description;

	@DatabaseField
	private String Intime;

	/**
	 * Stored as a column, so the called flag persists along with the saved row.
	 */
	@DatabaseField
	private boolean isCall;// 是否拨打过电话

	private double calLocation;// 距离，不存库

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

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getHouseName() {
		return HouseName;
	}

	public void setHouseName(String houseName) {
		HouseName = houseName;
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

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		Face = face;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getIntime() {
		return Intime;
	}

	public void setIntime(String intime) {
		Intime = intime;
	}

	public boolean isCall() {
		return isCall;
	}

	public void setCall(boolean isCall) {
		this.isCall = isCall;
	}

	public double getCalLocation() {
		return calLocation;
	}

	public void setCalLocation(double calLocation) {
		this.calLocation = calLocation;
	}

	/**
	 * Ascending by calLocation: distances 1.2 and 3.5 give a negative result, so the 1.2 house
	 * sorts first; Double.compare also places NaN last.
	 */
	@Override
	public int compareTo(NewHouseBean another) {
		return Double.compare(calLocation, another.calLocation);
	}

}
