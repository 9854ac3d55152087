/*
 * List adapter over CityNameBean rows: addData appends and refreshes, and getView fills one text
 * row per city, reusing a recycled row when one is given.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.city.CityNameBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 业主社区的城市列表，每行显示城市名。
 */
public class HouseYzMainAdapter extends MyBaseAdapter {

	/**
	 * Only grows, since nothing here removes or replaces entries; adding the same list twice shows
	 * each city twice.
	 */
	private List<CityNameBean> mData = new ArrayList<CityNameBean>();

	public HouseYzMainAdapter(Context context) {
		super(context);
	}

	/** 追加城市，null不处理 */
	public void addData(List<CityNameBean> data) {
		if (data != null) {
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public CityNameBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, which holds up because rows are only ever appended at
		// the end.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled view is passed; otherwise the old row's text is
		// overwritten.
		if (convertView == null)
			convertView = mLayoutInflater.inflate(R.layout.widget_text_item_layout, parent, false);
		((TextView) convertView.findViewById(R.id.widget_item_txt)).setText(mData.get(position).getName());
		return convertView;
	}
}
