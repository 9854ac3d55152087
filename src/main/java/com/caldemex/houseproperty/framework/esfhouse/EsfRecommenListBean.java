/*
 * Extends IRespone with a list of EsfRecommendBean entries in the field data, which is null until
 * set.
 */
package com.caldemex.houseproperty.framework.esfhouse;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class EsfRecommenListBean extends IRespone {

	private List<EsfRecommendBean> data;

	public List<EsfRecommendBean> getData() {
		return data;
	}

	public void setData(List<EsfRecommendBean> data) {
		this.data = data;
	}

}
