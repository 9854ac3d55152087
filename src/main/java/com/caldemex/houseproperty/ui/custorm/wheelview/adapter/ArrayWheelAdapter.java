/*
 * Turns an array into wheel rows: each row is a single-line, centred TextView showing
 * String.valueOf of its element. Empty slots get the same kind of view with no text. A TextView
 * that the wheel passes back is reused instead of building a new one.
 */
package com.caldemex.houseproperty.ui.custorm.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 数组滚轮适配器：每项是一行居中文字，内容为数组元素的toString()。
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private final Context mContext;
	/**
	 * The array is held, not copied, and the count follows its length.
	 */
	private final T[] mItems;
	private final List<DataSetObserver> mObservers = new ArrayList<DataSetObserver>();

	public ArrayWheelAdapter(Context context, T[] items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getItemsCount() {
		return mItems.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = getTextView(convertView);
		// String.valueOf gives the text "null" for a null element rather than failing.
		view.setText(String.valueOf(mItems[index]));
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = getTextView(convertView);
		view.setText("");
		return view;
	}

	private TextView getTextView(View convertView) {
		// Anything other than a TextView, null included, leads to a new view with the standard
		// padding, text size and colour.
		if (convertView instanceof TextView)
			return (TextView) convertView;
		TextView view = new TextView(mContext);
		// The 10 dp padding above and below sets the row height the wheel measures.
		int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		view.setTextColor(0xFF333333);
		view.setSingleLine(true);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mObservers.remove(observer);
	}
}
