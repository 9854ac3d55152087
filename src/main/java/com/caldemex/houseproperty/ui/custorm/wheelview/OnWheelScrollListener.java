package com.caldemex.houseproperty.ui.custorm.wheelview;

/**
 * Notifies when a wheel starts and when it stops scrolling.
 */
public interface OnWheelScrollListener
{
	/**
	 * 开始滚动
	 * 
	 * @param wheel
	 *        滚轮view
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 结束滚动
	 * 
	 * @param wheel
	 *        滚轮view
	 */
	void onScrollingFinished(WheelView wheel);
}
