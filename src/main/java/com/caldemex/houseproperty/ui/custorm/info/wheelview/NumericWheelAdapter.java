/*
 * Maps wheel index i to the text of minValue + i; a 1 to 12 range gives 12 items, "1" to "12".
 */
package com.caldemex.houseproperty.ui.custorm.info.wheelview;

/**
 * 数字滚轮适配器：min到max（含）的整数。
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount())
			return Integer.toString(minValue + index);
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Width in characters of the longer bound, for example 4 for a range of 1950 to 2100.
		return Math.max(Integer.toString(minValue).length(), Integer.toString(maxValue).length());
	}
}
