package com.caldemex.houseproperty.ui.custorm.wheelview;

/**
 * Notifies with the index of the wheel item that was clicked.
 */
public interface OnWheelClickedListener
{
	/**
	 * 点击滚轮item
	 * 
	 * @param wheel
	 *        滚轮view
	 * @param itemIndex
	 *        自己item索引
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
