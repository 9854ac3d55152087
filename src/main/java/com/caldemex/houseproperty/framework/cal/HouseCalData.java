/*
 * Extends IRespone with two lists, Business and Fund, both of HouseCalBusBean. The getters return
 * the stored list references as given, and each list stays null until its setter is called.
 */
package com.caldemex.houseproperty.framework.cal;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class HouseCalData extends IRespone{

	private List<HouseCalBusBean> Business;

	private List<HouseCalBusBean> Fund;

	public List<HouseCalBusBean> getBusiness() {
		return Business;
	}

	public void setBusiness(List<HouseCalBusBean> business) {
		Business = business;
	}

	public List<HouseCalBusBean> getFund() {
		return Fund;
	}

	public void setFund(List<HouseCalBusBean> fund) {
		Fund = fund;
	}
}
