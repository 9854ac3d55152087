/*
 * Response wrapper extending IRespone; data holds a list of HouseQyChildOneBean items, null until
 * setData is called.
 */
package com.caldemex.houseproperty.framework.yzsq;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class HouseQyChildOneData extends IRespone {
	private List<HouseQyChildOneBean> data;

	public List<HouseQyChildOneBean> getData() {
		return data;
	}

	public void setData(List<HouseQyChildOneBean> data) {
		this.data = data;
	}
	
}
