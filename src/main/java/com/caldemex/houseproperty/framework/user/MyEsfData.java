/*
 * Response wrapper extending IRespone; its data list holds MyEsfBean items and is stored and
 * returned as given.
 */
package com.caldemex.houseproperty.framework.user;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

/**
 * 我的委托二手房源
 */
public class MyEsfData extends IRespone {
	private List<MyEsfBean> data;

	public List<MyEsfBean> getData() {
		return data;
	}

	public void setData(List<MyEsfBean> data) {
		this.data = data;
	}
	
}
