/*
 * Response wrapper whose data field carries a list of HouseXlBean items, on top of what IRespone
 * holds.
 */
package com.caldemex.houseproperty.framework.qzzp;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class HouseXlData extends IRespone {
	private List<HouseXlBean> data;

	public List<HouseXlBean> getData() {
		return data;
	}

	public void setData(List<HouseXlBean> data) {
		this.data = data;
	}

}
