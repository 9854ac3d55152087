/*
 * Serializable tag with a name and a colour string; the colour is kept as text and not parsed
 * here.
 */
package com.caldemex.houseproperty.framework.esfhouse;

import java.io.Serializable;

/**
 * 房源标签
 */
public class HouseColorTagBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Name;
	private String Color;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getColor() {
		return Color;
	}

	public void setColor(String color) {
		Color = color;
	}

}
