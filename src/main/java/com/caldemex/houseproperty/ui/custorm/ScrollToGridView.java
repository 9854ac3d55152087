/*
 * Adds no behaviour of its own: both constructors hand their arguments straight to
 * GridViewToScrollView, so every measuring and layout rule comes from that parent class.
 */
package com.caldemex.houseproperty.ui.custorm;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 发布表单中ScrollView里的图片网格，测量时展开全部行。
 */
public class ScrollToGridView extends GridViewToScrollView {

	public ScrollToGridView(Context context) {
		super(context);
	}

	public ScrollToGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
