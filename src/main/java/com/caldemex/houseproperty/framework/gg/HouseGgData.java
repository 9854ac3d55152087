/*
 * Response wrapper around a list of HouseGgBean adverts; getData returns the stored list itself,
 * or null if it was never set.
 */
package com.caldemex.houseproperty.framework.gg;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

/**
 * 广告列表
 */
public class HouseGgData extends IRespone {

	private List<HouseGgBean> data;

	public List<HouseGgBean> getData() {
		return data;
	}

	public void setData(List<HouseGgBean> data) {
		this.data = data;
	}

}
