/*
 * Makes the grid measure as tall as all its rows by replacing the height spec passed to onMeasure.
 */
package com.caldemex.houseproperty.ui.custorm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌套在ScrollView中的GridView：测量时展开全部行。
 */
public class GridViewToScrollView extends GridView {

	public GridViewToScrollView(Context context) {
		super(context);
	}

	public GridViewToScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The bound is shifted right by 2 because the top two bits of a spec hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
