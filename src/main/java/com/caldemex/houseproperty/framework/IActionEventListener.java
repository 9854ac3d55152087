/*
 * Receives results from IRegiste: one call per parsed reply, or onError per non-200 reply.
 */
package com.caldemex.houseproperty.framework;

import com.caldemex.houseproperty.framework.http.HttpCode;

/**
 * 事件监听器。
 * 
 * 
 */
public interface IActionEventListener {
	public int ActionEventListener(ActionEvent event);

	public void onError(HttpCode code, String msg);
}
