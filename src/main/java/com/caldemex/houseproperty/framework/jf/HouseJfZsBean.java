/*
 * Gift-points fields: an int Amount and a To string; Amount holds whole points only, reads 0 until
 * set, and has no sign check.
 */
package com.caldemex.houseproperty.framework.jf;

import com.caldemex.houseproperty.framework.IEntity;

/**
 * 赠送积分
 */
public class HouseJfZsBean extends IEntity {

	private int Amount;
	private String To;

	public int getAmount() {
		return Amount;
	}

	public void setAmount(int amount) {
		Amount = amount;
	}

	public String getTo() {
		return To;
	}

	public void setTo(String to) {
		To = to;
	}

}
