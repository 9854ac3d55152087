/*
 * Converts dp into whole pixels for the current screen density.
 */
package com.caldemex.houseproperty.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtil {

	/** dp换成像素，四舍五入 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds the result: 3 dp at density 1.5 is 4.5, which
		// becomes 5.
		return (int) (dipValue * scale + 0.5f);
	}
}
