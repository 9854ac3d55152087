/*
 * Lottery activity response: ID, Title, Description and Remark text, an IsJoin flag, and the Items
 * list of LotteryBean prizes.
 */
package com.caldemex.houseproperty.framework.lottery;

import com.caldemex.houseproperty.framework.IRespone;

import java.util.List;

/**
 * 抽奖活动
 */
public class LotteryBeanList extends IRespone {

	private String ID;
	private String Title;
	private String Description;
	private String Remark;
	/**
	 * False until set; the getter reads isIsJoin because of the field's own Is prefix.
	 */
	private boolean IsJoin;
	/**
	 * Returned as the stored reference and null if never set, so check it before iterating.
	 */
	private List<LotteryBean> Items;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public boolean isIsJoin() {
		return IsJoin;
	}

	public void setIsJoin(boolean isJoin) {
		IsJoin = isJoin;
	}

	public List<LotteryBean> getItems() {
		return Items;
	}

	public void setItems(List<LotteryBean> items) {
		Items = items;
	}

}
