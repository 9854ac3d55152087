/*
 * Extends IRespone with a single boolean State, which stays false until setState is called.
 */
package com.caldemex.houseproperty.framework.esfhouse;

import com.caldemex.houseproperty.framework.IRespone;

public class EsfCsResponeBean extends IRespone {

	private boolean State;

	public boolean isState() {
		return State;
	}

	public void setState(boolean state) {
		State = state;
	}

}
