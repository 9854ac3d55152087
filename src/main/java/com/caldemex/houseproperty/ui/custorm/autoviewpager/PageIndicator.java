/*
 * Contract for an indicator bound to a ViewPager: it follows page changes, can jump to an item,
 * refreshes after data changes and forwards page events to another listener.
 */
package com.caldemex.houseproperty.ui.custorm.autoviewpager;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    public void setViewPager(ViewPager view);
    
    public void setViewPager(ViewPager view, int initialPosition);
    
    public void setCurrentItem(int item);
 
    public void notifyDataSetChanged();
    
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
