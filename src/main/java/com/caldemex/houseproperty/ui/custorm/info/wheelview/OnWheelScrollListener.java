package com.caldemex.houseproperty.ui.custorm.info.wheelview;

/**
 * 滚动监听器
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始
     * @param wheel 滚动的控件
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚动结束
     * @param wheel 滚动的控件
     */
    void onScrollingFinished(WheelView wheel);
}
