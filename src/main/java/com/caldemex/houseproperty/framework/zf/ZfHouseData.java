/*
 * Response wrapper whose data field holds a list of ZfHouseBean items, alongside what IRespone
 * carries.
 */
package com.caldemex.houseproperty.framework.zf;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class ZfHouseData extends IRespone {
	private List<ZfHouseBean> data;

	public List<ZfHouseBean> getData() {
		return data;
	}

	public void setData(List<ZfHouseBean> data) {
		this.data = data;
	}

}
