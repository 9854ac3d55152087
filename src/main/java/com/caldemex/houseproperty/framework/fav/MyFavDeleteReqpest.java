/*
 * Response carrying one boolean State, which is false until set.
 */
package com.caldemex.houseproperty.framework.fav;

import com.caldemex.houseproperty.framework.IRespone;

/**
 * 收藏状态/删除收藏的返回
 */
public class MyFavDeleteReqpest extends IRespone {

	private boolean State;

	public boolean isState() {
		return State;
	}

	public void setState(boolean state) {
		State = state;
	}

}
