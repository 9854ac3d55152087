/*
 * Extends IRespone with a list of EsfDictionaryBean entries in the field data, which is null until
 * set. It has the same shape as EsfDicPricListBean.
 */
package com.caldemex.houseproperty.framework.esfhouse;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

public class EsfDictionaryData extends IRespone {

	private List<EsfDictionaryBean> data;

	public List<EsfDictionaryBean> getData() {
		return data;
	}

	public void setData(List<EsfDictionaryBean> data) {
		this.data = data;
	}

}
