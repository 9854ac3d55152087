/*
 * Adapter for the estate picker's list of HouseQyBean rows: addData appends and refreshes, and
 * getView shows one name per row, reusing a recycled row when given.
 */
package com.caldemex.houseproperty.adapter.yezhu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.MyBaseAdapter;
import com.caldemex.houseproperty.framework.yzsq.HouseQyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 业主社区选择小区的弹出列表，每行显示小区名。
 */
public class HouseYeZhuDialogAdapter extends MyBaseAdapter {

	/**
	 * Only grows, since nothing here removes or replaces entries; passing the same list twice
	 * lists each estate twice.
	 */
	private List<HouseQyBean> mData = new ArrayList<HouseQyBean>();

	public HouseYeZhuDialogAdapter(Context context) {
		super(context);
	}

	/** 追加小区，null不处理 */
	public void addData(List<HouseQyBean> data) {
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
	public HouseQyBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id; it stays stable because new rows only go at the end.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled view is passed; a reused row just gets its text replaced.
		if (convertView == null)
			convertView = mLayoutInflater.inflate(R.layout.widget_text_item_layout, parent, false);
		((TextView) convertView.findViewById(R.id.widget_item_txt)).setText(mData.get(position).getName());
		return convertView;
	}
}
