/*
 * Response extending IRespone with one boolean State, which reads false until setState(true) is
 * called.
 */
package com.caldemex.houseproperty.framework.yzsq;

import com.caldemex.houseproperty.framework.IRespone;

public class HouseQyUploadResponeBean extends IRespone {

	private boolean State;

	public boolean isState() {
		return State;
	}

	public void setState(boolean state) {
		State = state;
	}

}
