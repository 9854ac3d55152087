package com.caldemex.houseproperty.ui.xlistview;

/**
 * listview 下来滚动到底部时候 判断是否加载新数据
 * 通过里面的接口来判断listview当滚动到底部的时候是否需要加载更多数据
 * 
 */
public interface ICheckIsNeededRefresh {
	
	/**
	 * Returns nothing, so the implementation must decide on and trigger the load itself.
	 */
	public void checkRefresh();

}
