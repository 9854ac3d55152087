/*
 * Response wrapper whose data field carries a list of HouseZxGroupBean entries on top of what
 * IRespone holds.
 */
package com.caldemex.houseproperty.framework.zx;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

/**
 * 发现分组结果集
 * @ClassName: HouseZxGroupData 
 *
 */
public class HouseZxGroupData extends IRespone{
	private List<HouseZxGroupBean> data;
	public List<HouseZxGroupBean> getData() {
		return data;
	}

	public void setData(List<HouseZxGroupBean> data) {
		this.data = data;
	}
}
