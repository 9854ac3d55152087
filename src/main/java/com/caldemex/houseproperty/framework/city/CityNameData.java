/*
 * Extends IRespone with a single list of CityNameBean entries in the field data, which is null
 * until set.
 */
package com.caldemex.houseproperty.framework.city;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class CityNameData extends IRespone {

	private List<CityNameBean> data;

	public List<CityNameBean> getData() {
		return data;
	}

	public void setData(List<CityNameBean> data2) {
		this.data = data2;
	}

}
