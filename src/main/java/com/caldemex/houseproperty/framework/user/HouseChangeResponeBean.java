/*
 * Response extending IRespone with a single boolean State, which reads false until setState(true)
 * is called.
 */
package com.caldemex.houseproperty.framework.user;

import com.caldemex.houseproperty.framework.IRespone;

public class HouseChangeResponeBean extends IRespone {

	private boolean State;

	public boolean isState() {
		return State;
	}

	public void setState(boolean state) {
		State = state;
	}
	
	
}
