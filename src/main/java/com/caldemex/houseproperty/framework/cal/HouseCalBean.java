/*
 * Holds one year count paired with one interest value as a serializable bean, with a getter and
 * setter for each field.
 */
package com.caldemex.houseproperty.framework.cal;

import java.io.Serializable;

public class HouseCalBean implements Serializable {

	private int Year;

	private double Interest;

	public int getYear() {
		return Year;
	}

	public void setYear(int year) {
		Year = year;
	}

	public double getInterest() {
		return Interest;
	}

	public void setInterest(double interest) {
		Interest = interest;
	}

}
