/*
 * Response wrapper extending IRespone whose data list holds MyNewHouseBean items, stored and
 * returned by reference.
 */
package com.caldemex.houseproperty.framework.user;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

/**
 * 我委托的新房源
 */
public class MyNewHouseData extends IRespone {
	private List<MyNewHouseBean> data;

	public List<MyNewHouseBean> getData() {
		return data;
	}

	public void setData(List<MyNewHouseBean> data) {
		this.data = data;
	}
	
}
