/*
 * Response wrapper whose data field holds a list of HouseQyBean items, alongside what IRespone
 * carries.
 */
package com.caldemex.houseproperty.framework.yzsq;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class HouseQyData extends IRespone {
	private List<HouseQyBean> data;

	public List<HouseQyBean> getData() {
		return data;
	}

	public void setData(List<HouseQyBean> data) {
		this.data = data;
	}
}
