package com.caldemex.houseproperty.ui.custorm.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.city.CityNameBean;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择列表：第一行是当前城市，之后按字母分组显示城市，每组第一行上方显示字母。
 * Row 0 is the current city, so city i is row i + 1; in the pull-to-refresh list, below its
 * header, that is list position i + 2. getItem takes the city index: the screen reads
 * getItem(position - 2) and a tap on the current-city row changes nothing.
 */
public class SortAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<CityNameBean> mList = new ArrayList<CityNameBean>();

	public SortAdapter(Context context) {
		mContext = context;
	}

	public void clearAll() {
		mList.clear();
		notifyDataSetChanged();
	}

	/** 追加城市，null不处理 */
	public void addData(List<CityNameBean> list) {
		if (list != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/** 换成过滤后的城市 */
	public void updateListView(List<CityNameBean> list) {
		mList.clear();
		if (list != null)
			mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size() + 1;
	}

	/** The city at index position of the list (not the row). */
	@Override
	public CityNameBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The list position of the first city whose initial is section, or -1 when no city has it.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getCname().toUpperCase().charAt(0) == section)
				return i + 2;
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sort_city_item_layout, parent, false);
			holder = new ViewHolder();
			holder.catalog = (TextView) convertView.findViewById(R.id.sort_city_catalog);
			holder.title = (TextView) convertView.findViewById(R.id.sort_city_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == 0) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText("当前城市");
			holder.title.setText(SharedPreferencesUtil.getInstance().getCityName());
			return convertView;
		}
		int index = position - 1;
		CityNameBean city = mList.get(index);
		// 每组的第一个城市显示字母
		if (index == 0 || !city.getCname().equals(mList.get(index - 1).getCname())) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(city.getCname());
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.title.setText(city.getName());
		return convertView;
	}

	private static class ViewHolder {
		TextView catalog;
		TextView title;
	}
}
