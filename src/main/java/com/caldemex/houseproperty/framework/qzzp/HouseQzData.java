/*
 * Response wrapper whose data field holds a list of HouseQzBean records, alongside what IRespone
 * carries.
 */
package com.caldemex.houseproperty.framework.qzzp;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class HouseQzData extends IRespone {
	private List<HouseQzBean> data;

	public List<HouseQzBean> getData() {
		return data;
	}

	public void setData(List<HouseQzBean> data) {
		this.data = data;
	}
}
