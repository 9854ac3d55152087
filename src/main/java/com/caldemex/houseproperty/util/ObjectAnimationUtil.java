/*
 * Static helpers, each starting an ObjectAnimator on a view: 300 ms for the named slides and 250
 * ms for animation. The "x" helpers set absolute positions, while the translation helpers move the
 * view relative to its layout position.
 */
package com.caldemex.houseproperty.util;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 位移动画
 * 
 */
public class ObjectAnimationUtil {

	/**
	 * 移动列表到左边
	 * 
	 * @param view
	 *            移动View
	 */
	public static void setAnimationToLeft(View view) {
		// Slides the view in from off the left edge: width 200 runs x from -200 to 0.
		ObjectAnimator mObjectAnimatorToLeft = ObjectAnimator.ofFloat(view, "x", -view.getWidth(), 0).setDuration(300);
		mObjectAnimatorToLeft.start();
	}

	/**
	 * 移动列表到右边
	 * 
	 * @param view
	 *            移动View
	 */
	public static void setAnimationToRight(View view) {
		// The reverse of the above: x runs from 0 to -width, so the view leaves on the left.
		ObjectAnimator mObjectAnimatorToRight = ObjectAnimator.ofFloat(view, "x", 0, -view.getWidth()).setDuration(300);
		mObjectAnimatorToRight.start();
	}

	/**
	 * 移动布局到左边
	 * 
	 * @param view
	 *            移动View
	 * @param w
	 *            填写屏幕的宽度
	 */
	public static void setAnimationLayoutToLeft(View view, float w) {
		// With w 1080 and a view width of 300, x runs from 780 to 1080, so the view moves out past
		// the right edge.
		ObjectAnimator mObjectAnimatorLayoutToLeft = ObjectAnimator.ofFloat(view, "x", w - view.getWidth(), w).setDuration(
				300);
		mObjectAnimatorLayoutToLeft.start();
	}

	/**
	 * 移动布局到右边
	 * 
	 * @param view
	 *            移动View
	 * @param w
	 *            填写屏幕的宽度
	 */
	public static void setAnimationLayoutToRight(View view, float w) {
		// With the same numbers, x runs from 1080 to 780, so the view slides in from the right
		// edge.
		ObjectAnimator mObjectAnimatorLayoutToRight = ObjectAnimator.ofFloat(view, "x", w, w - view.getWidth()).setDuration(
				300);
		mObjectAnimatorLayoutToRight.start();
	}
	
	/**
	 *  隐藏UI
	 *
	 */
	public static void   HideAnimation(View  view){
		int hight=view.getHeight();
		// With one value, the animation starts from the current translationY and shifts the view
		// down by its own height.
		ObjectAnimator  hideAnimation = ObjectAnimator.ofFloat(view, "translationY",hight).setDuration(300);
		hideAnimation.start();
	}
	
	/**
	 *  显示UI
	 *
	 */
	public  static  void  ShowAnimation(View  view){
		// Returns the view to its layout position, undoing either vertical hide.
		ObjectAnimator  hideAnimation = ObjectAnimator.ofFloat(view, "translationY",0).setDuration(300);
		hideAnimation.start();
	}
	
	/**
	 *  隐藏UI
	 *
	 */
	public static void   HideUpAnimation(View  view){
		int hight=view.getHeight();
		// Shifts the view up by its own height.
		ObjectAnimator  hideAnimation = ObjectAnimator.ofFloat(view, "translationY",-hight).setDuration(300);
		hideAnimation.start();
	}
	
	/**
	 *  显示UI
	 *
	 */
	public  static  void  ShowUpAnimation(View  view){
		ObjectAnimator  hideAnimation = ObjectAnimator.ofFloat(view, "translationY",0).setDuration(300);
		hideAnimation.start();
	}
	
	/**
	 *  隐藏UI
	 *
	 */
	public static void   HideXAnimation(View  view){
		int width=view.getWidth();
		// Shifts the view right by its own width; ShowXAnimation brings it back to 0.
		ObjectAnimator  hideAnimation = ObjectAnimator.ofFloat(view, "translationX",width).setDuration(300);
		hideAnimation.start();
	}
	
	/**
	 *  显示UI
	 *
	 */
	public  static  void  ShowXAnimation(View  view){
		ObjectAnimator  hideAnimation = ObjectAnimator.ofFloat(view, "translationX",0).setDuration(300);
		hideAnimation.start();
	}

	public static void animation(View view, float current, float newX) {
		// Both the start and end translations are given, so the view jumps to current first if it
		// is somewhere else.
		ObjectAnimator anim10 = ObjectAnimator.ofFloat(view, "translationX", current, newX);
		anim10.setDuration(250);
		anim10.start();

	}

}
