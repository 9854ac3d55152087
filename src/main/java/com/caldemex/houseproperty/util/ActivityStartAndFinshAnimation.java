/*
 * Static helpers that set the enter and exit transition animations for an Activity, one pair for
 * moving forward and one for going back.
 */
package com.caldemex.houseproperty.util;

import android.app.Activity;

import com.caldemex.houseproperty.R;

public class ActivityStartAndFinshAnimation {
	/**
	 * 进入二级activity动画 
	 * @param context
	 */
	public static void stackAnimation(Activity context){
		 context.overridePendingTransition(R.anim.open_next, R.anim.close_main);
	}
	
	/**
	 * 回退动画
	 * @param context
	 */
	public static void stackBackAnimation(Activity context){
		context.overridePendingTransition(R.anim.open_main, R.anim.close_next);
	}
	
	

}
