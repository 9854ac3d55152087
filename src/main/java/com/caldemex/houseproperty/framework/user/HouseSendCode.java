/*
 * Response extending IRespone that adds one boolean State flag, false unless setState(true) has
 * run.
 */
package com.caldemex.houseproperty.framework.user;

import com.caldemex.houseproperty.framework.IRespone;

public class HouseSendCode extends IRespone {

	private boolean State;

	public boolean isState() {
		return State;
	}

	public void setState(boolean state) {
		State = state;
	}
	
}
