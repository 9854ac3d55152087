/*
 * Serializable holder pairing a title with a list of HouseCalBean rates.
 */
package com.caldemex.houseproperty.framework.cal;

import java.io.Serializable;
import java.util.List;

/**
 * 房贷利率（按揭年限与利率表）
 */
public class HouseCalBusBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Title;
	/**
	 * Returned as the stored reference, not a copy, and null until setRates.
	 */
	private List<HouseCalBean> Rates;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public List<HouseCalBean> getRates() {
		return Rates;
	}

	public void setRates(List<HouseCalBean> rates) {
		Rates = rates;
	}

}
