/*
 * Response wrapper that adds a list of HousePlListBean items, kept in data, to whatever IRespone
 * carries.
 */
package com.caldemex.houseproperty.framework.pl;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class HousePlListData extends IRespone {
	/**
	 * Stays null until setData is called; getData returns the same list reference that was stored.
	 */
	private List<HousePlListBean> data;

	public List<HousePlListBean> getData() {
		return data;
	}

	public void setData(List<HousePlListBean> data) {
		this.data = data;
	}
	
}
