/*
 * Groups a list of EsfDictionaryBean items under a Key string with a Remark. Unlike the list
 * holders beside it, it neither extends IRespone nor implements Serializable, and Items stays null
 * until set.
 */
package com.caldemex.houseproperty.framework.esfhouse;

import java.util.List;

public class HouseMoreListBean {

	private String Remark;

	private String Key;

	private List<EsfDictionaryBean> Items;

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public List<EsfDictionaryBean> getItems() {
		return Items;
	}

	public void setItems(List<EsfDictionaryBean> items) {
		Items = items;
	}

}
