/*
 * Parses a hex colour string, with or without a leading #, into an Android colour int.
 */
package com.caldemex.houseproperty.util;

import android.graphics.Color;

/**
 * 颜色工具
 */
public class AppColorUtils {

	/** "#RRGGBB"、"#AARRGGBB"（可不带#）换成颜色值 */
	public static int HextoColor(String hex) {
		// A bad string makes Color.parseColor throw.
		return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
	}
}
