/*
 * Extends IRespone with a list of EsfHouseBean entries in the field data, which is null until set.
 */
package com.caldemex.houseproperty.framework.esfhouse;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class EsfHouseData extends IRespone {

	private List<EsfHouseBean> data;

	public List<EsfHouseBean> getData() {
		return data;
	}

	public void setData(List<EsfHouseBean> data) {
		this.data = data;
	}

}
