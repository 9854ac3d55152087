/*
 * Shows area names from a list that each addData call swaps out, and marks by text colour only the
 * row fixed at construction.
 */
package com.caldemex.houseproperty.ui.custorm.sectionlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.city.CityNameBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域选择右侧的区域列表。
 * addData replaces the rows, since the screen reads row i as areas.get(i) of the city picked last.
 */
public class SubAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<CityNameBean> mList = new ArrayList<CityNameBean>();
	/** 高亮的行，-1为不高亮 */
	private final int mSelectedPosition;

	public SubAdapter(Context context, int selectedPosition) {
		mContext = context;
		// Fixed for the adapter's life; a different highlight needs a new adapter.
		mSelectedPosition = selectedPosition;
	}

	/** 换成这个城市的区域，null为清空 */
	public void addData(List<CityNameBean> list) {
		// Clearing before adding means a null list leaves the areas empty rather than keeping the
		// previous city's.
		mList.clear();
		if (list != null)
			mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CityNameBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.widget_text_item_layout, parent, false);
		TextView txt = (TextView) convertView.findViewById(R.id.widget_item_txt);
		txt.setText(mList.get(position).getName());
		// The colour is set in both branches because recycled rows may carry the highlight; the
		// background is never changed here.
		txt.setTextColor(position == mSelectedPosition ? 0xFFE8541E : 0xFF333333);
		return convertView;
	}
}
