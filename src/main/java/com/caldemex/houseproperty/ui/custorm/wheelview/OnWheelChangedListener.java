package com.caldemex.houseproperty.ui.custorm.wheelview;

/**
 * Notifies with a wheel's old and new values when its value changes.
 */
public interface OnWheelChangedListener
{
	/**
	 * @param wheel
	 *        滚轮view
	 * @param oldValue
	 *        旧值
	 * @param newValue
	 *        新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
