/*
 * Response wrapper around a list of MyInformationBean messages; getData returns that same list, or
 * null when none was set.
 */
package com.caldemex.houseproperty.framework.information;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

/**
 * 我的消息列表
 */
public class MyInformationData extends IRespone {

	private List<MyInformationBean> data;

	public List<MyInformationBean> getData() {
		return data;
	}

	public void setData(List<MyInformationBean> data) {
		this.data = data;
	}

}
