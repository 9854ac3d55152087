/*
 * Adds nothing to ScrollViewExtend; both constructors pass straight through, so the
 * horizontal-versus-vertical interception rule is inherited unchanged.
 */
package com.caldemex.houseproperty.ui.custorm;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 详情页的ScrollView：竖直滑动才滚动，横向滑动留给图片轮播和地图。
 */
public class ScrollviewEdit extends ScrollViewExtend {

	public ScrollviewEdit(Context context) {
		super(context);
	}

	public ScrollviewEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
