package com.caldemex.houseproperty.ui.custorm.wheelview;

/**
 * 滚轮view适配器接口
 */
public interface WheelAdapter
{
	/**
	 * 获得条目数
	 * 
	 * @return 条目数
	 */
	int getItemsCount();

	/**
	 * 获得条目
	 * 
	 * @param index
	 *        条目索引
	 * @return 条目
	 */
	String getItem(int index);

	/**
	 * 获得条目对应的最大长度
	 * 
	 * @return 最大长度
	 */
	int getMaximumLength();
}
