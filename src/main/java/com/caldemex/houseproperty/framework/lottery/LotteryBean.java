/*
 * One prize, an IRespone with only a Title, which is null until set.
 */
package com.caldemex.houseproperty.framework.lottery;

import com.caldemex.houseproperty.framework.IRespone;

/**
 * 奖项
 */
public class LotteryBean extends IRespone {

	private String Title;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

}
