/*
 * Serializable house entry for the viewing-group list, with ID, Name, Face, Price, Description and
 * Location, all text.
 */
package com.caldemex.houseproperty.framework.kft;

import java.io.Serializable;

/**
 * 看房团房源
 */
public class HouseKftListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ID;
	private String Name;
	private String Face;
	/**
	 * Price is text here, so no numeric parsing or range applies.
	 */
	private String Price;
	private String Description;
	/**
	 * Location is a plain string; unlike NewHouseBean, this class keeps no computed distance and
	 * cannot be sorted by one.
	 */
	private String Location;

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

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		Face = face;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

}
