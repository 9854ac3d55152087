/*
 * Base for dialog fragments: the subclass names a layout with noConstructor and reads its views in
 * init. onCreateView asks for a window with no title, inflates the layout into mView and calls
 * init before returning it. So noConstructor must run before the view is created.
 */
package com.caldemex.houseproperty.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 对话框Fragment的基类：子类在构造时用noConstructor给出布局，布局生成后在init里取控件。
 */
public abstract class MyBaseDialogFragment<T> extends DialogFragment {

	protected View mView;
	private int mLayoutId;

	/** 记下对话框的布局 */
	protected void noConstructor(int layoutId) {
		mLayoutId = layoutId;
	}

	/** 布局已生成（mView可用）后调用 */
	protected abstract void init();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getDialog() != null)
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		mView = inflater.inflate(mLayoutId, container, false);
		init();
		return mView;
	}
}
