/*
 * Builds text items from its own WheelAdapter, appends the label and hands them to the parent
 * wheel as an ArrayWheelAdapter. One listener registered on the parent relays each change to this
 * class's listeners, passing this wheel, and to the ImRefreshDate callback.
 */
package com.caldemex.houseproperty.ui.custorm.info.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.caldemex.houseproperty.ui.custorm.info.ruluview.ImRefreshDate;
import com.caldemex.houseproperty.ui.custorm.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期选择用的滚轮：文字适配器加单位（年、月、日），每次换项通知监听器和ImRefreshDate。
 * It is the same wheel as ui.custorm.wheelview.WheelView, fed with text items.
 */
public class WheelView extends com.caldemex.houseproperty.ui.custorm.wheelview.WheelView {

	/** 年份滚轮的范围 */
	public static final int START_YEAR = 1950, END_YEAR = 2100;

	private WheelAdapter mAdapter;
	private String mLabel = "";
	private ImRefreshDate mRefreshDate;
	private final List<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered once, here in the constructor; addChangingListener below only adds to
		// mListeners, which this relay walks in insertion order.
		super.addChangingListener(new com.caldemex.houseproperty.ui.custorm.wheelview.OnWheelChangedListener() {
			@Override
			public void onChanged(com.caldemex.houseproperty.ui.custorm.wheelview.WheelView wheel, int oldValue,
					int newValue) {
				for (OnWheelChangedListener listener : mListeners)
					listener.onChanged(WheelView.this, oldValue, newValue);
				if (mRefreshDate != null)
					mRefreshDate.RefreshDate(newValue);
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		updateItems();
	}

	/** 条目后面的单位文字 */
	public void setLabel(String label) {
		// If no adapter is set yet, updateItems returns early and setAdapter applies the label
		// later, so the two setters may be called in either order.
		mLabel = label == null ? "" : label;
		updateItems();
	}

	private void updateItems() {
		if (mAdapter == null)
			return;
		String[] items = new String[mAdapter.getItemsCount()];
		// With a 1 to 12 adapter and the label "月", the items become "1月" to "12月", and their
		// indices match the adapter's.
		for (int i = 0; i < items.length; i++)
			items[i] = mAdapter.getItem(i) + mLabel;
		setViewAdapter(new ArrayWheelAdapter<String>(getContext(), items));
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mListeners.add(listener);
	}

	/** Receives the new index on every change of the current item. */
	public void setRefreshDate(ImRefreshDate refreshDate) {
		mRefreshDate = refreshDate;
	}
}
