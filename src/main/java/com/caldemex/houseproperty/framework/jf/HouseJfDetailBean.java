/*
 * Response holding a list of HouseJfListBean entries; the list is returned directly and is null
 * until setData.
 */
package com.caldemex.houseproperty.framework.jf;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

/**
 * 积分明细
 */
public class HouseJfDetailBean extends IRespone {

	private List<HouseJfListBean> data;

	public List<HouseJfListBean> getData() {
		return data;
	}

	public void setData(List<HouseJfListBean> data) {
		this.data = data;
	}

}
