/*
 * Response wrapper carrying a list of HouseZxItemBean entries in data, on top of the IRespone
 * base.
 */
package com.caldemex.houseproperty.framework.zx;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class HouseZxItemData extends IRespone{
	private List<HouseZxItemBean> data;

	public List<HouseZxItemBean> getData() {
		return data;
	}

	public void setData(List<HouseZxItemBean> data) {
		this.data = data;
	}
}
