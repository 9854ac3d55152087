package com.caldemex.houseproperty.ui.custorm.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the views for a wheel widget. Valid indices run from 0 to getItemsCount() minus one.
 * getEmptyItem supplies the view for a slot with no item. The wheel learns of data changes only
 * through the observers registered here.
 */
public interface WheelViewAdapter {

    /**
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Get a View that displays an item for the given index
     * into the wheel views.
     *
     * @param index the requested item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the item view, currently displayed at index
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View that displays the given empty item for the wheel views
     *
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     *
     * @param observer the object to register.
     *
     * @see DataSetObserver
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered
     * with this adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     *
     * @see DataSetObserver
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
