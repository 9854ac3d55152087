/*
 * Extends IRespone with a list of HouseMoreListBean groups in the field data, which is null until
 * set.
 */
package com.caldemex.houseproperty.framework.esfhouse;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class HouseMoreListData extends IRespone {

	private List<HouseMoreListBean> data;

	public List<HouseMoreListBean> getData() {
		return data;
	}

	public void setData(List<HouseMoreListBean> data) {
		this.data = data;
	}

}
