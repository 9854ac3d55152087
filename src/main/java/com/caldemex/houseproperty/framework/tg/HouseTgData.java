/*
 * Response wrapper whose data field holds a list of HouseTgBean items, in addition to what
 * IRespone carries.
 */
package com.caldemex.houseproperty.framework.tg;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class HouseTgData extends IRespone {
	private List<HouseTgBean> data;

	public List<HouseTgBean> getData() {
		return data;
	}

	public void setData(List<HouseTgBean> data) {
		this.data = data;
	}
}
