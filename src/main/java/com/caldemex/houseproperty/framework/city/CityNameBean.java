/*
 * Describes a named entry that can hold more entries of its own type through Areas, which forms a
 * tree. Each entry also carries a Default flag, an ID and two name strings.
 */
package com.caldemex.houseproperty.framework.city;

import java.io.Serializable;
import java.util.List;

public class CityNameBean implements Serializable {

	private boolean Default;

	/**
	 * Areas holds child entries of the same type and stays null until setAreas is called, so code
	 * walking the tree must check for null at each level.
	 */
	private List<CityNameBean> Areas;

	private String Cname;

	private String ID;

	private String Name;

	public boolean isDefault() {
		return Default;
	}

	public void setDefault(boolean defaultValue) {
		Default = defaultValue;
	}

	public List<CityNameBean> getAreas() {
		return Areas;
	}

	public void setAreas(List<CityNameBean> areas) {
		Areas = areas;
	}

	public String getCname() {
		return Cname;
	}

	public void setCname(String cname) {
		Cname = cname;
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

}
