/*
 * Holds an append-only list of cities and one highlighted row; getView paints that row white with
 * accent text and every other row grey.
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
 * 区域选择左侧的城市列表，选中的一行高亮。
 */
public class MyAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<CityNameBean> mList = new ArrayList<CityNameBean>();
	private int mSelectedPosition = -1;

	public MyAdapter(Context context) {
		mContext = context;
	}

	/** 追加城市，null（数据还没到）不处理 */
	public void addData(List<CityNameBean> list) {
		// Appends rather than replaces, so calling it twice with the same list shows those cities
		// twice.
		if (list != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/** 高亮的行，-1为不高亮 */
	public void setSelectedPosition(int position) {
		// Does not refresh the list; the highlight appears when getView next runs, for example
		// after notifyDataSetChanged.
		mSelectedPosition = position;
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
		// Both colours are set on every call because convertView may be a recycled row that still
		// shows the previous highlight.
		boolean selected = position == mSelectedPosition;
		convertView.setBackgroundColor(selected ? 0xFFFFFFFF : 0xFFF0F0F0);
		txt.setTextColor(selected ? 0xFFE8541E : 0xFF333333);
		return convertView;
	}
}
