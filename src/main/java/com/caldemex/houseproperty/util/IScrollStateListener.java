/*
 * Callbacks for reaching, or starting to leave, the leftmost and rightmost scroll edges.
 */
package com.caldemex.houseproperty.util;

public interface IScrollStateListener {
	// 滚动到最左边
	void onScrollMostLeft();

	// 从最左边开始滚动
	void onScrollFromMostLeft();

	// 滚动到最右边
	void onScrollMostRight();

	// 从最右边地方开始滚动
	void onScrollFromMostRight();

}
