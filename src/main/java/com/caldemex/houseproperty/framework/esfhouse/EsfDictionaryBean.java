/*
 * Serializable ID and name pair for one dictionary entry; both are strings and null until set.
 */
package com.caldemex.houseproperty.framework.esfhouse;

import java.io.Serializable;

/**
 * 字典项（物业类型、户型、规模等）
 */
public class EsfDictionaryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ID;
	private String Name;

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
