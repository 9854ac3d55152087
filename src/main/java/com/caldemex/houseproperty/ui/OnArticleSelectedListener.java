package com.caldemex.houseproperty.ui;

/**
 * tag页面传回值的事件
 * @ClassName: OnArticleSelectedListener 
 *
 */
public interface OnArticleSelectedListener {
	/**
	 * 传递值
	 * @param objs
	 */
	    public void onArticleSelected(String... objs);
}
