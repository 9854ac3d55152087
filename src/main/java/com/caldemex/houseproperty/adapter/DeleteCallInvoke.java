package com.caldemex.houseproperty.adapter;

import com.android.volley.tool.AppCallInvoke;
import com.caldemex.houseproperty.framework.IRespone;

/**
 * The callback of one delete request: it hands the answers on to the adapter's own callback, and
 * before a success it runs answered, where the adapter marks the row that this request deleted.
 * So each answer acts on its own row, also when another delete was tapped before it came.
 */
abstract class DeleteCallInvoke implements AppCallInvoke {
	private final AppCallInvoke mInvoke;

	DeleteCallInvoke(AppCallInvoke invoke) {
		mInvoke = invoke;
	}

	abstract void answered();

	@Override
	public void invokeSeccess(IRespone data, String... args) {
		answered();
		mInvoke.invokeSeccess(data, args);
	}

	@Override
	public void invokeError(int code) {
		mInvoke.invokeError(code);
	}

	@Override
	public void invokeType(String type) {
		mInvoke.invokeType(type);
	}
}
