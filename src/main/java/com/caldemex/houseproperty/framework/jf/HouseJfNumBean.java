/*
 * Response with a single float Balance, so fractional points are kept; it reads 0 until set.
 */
package com.caldemex.houseproperty.framework.jf;

import com.caldemex.houseproperty.framework.IRespone;

/**
 * 积分余额
 */
public class HouseJfNumBean extends IRespone {

	private float Balance;

	public float getBalance() {
		return Balance;
	}

	public void setBalance(float balance) {
		Balance = balance;
	}

}
