/*
 * Binds news items to a row with two text views. Each item's title goes into the view held as time
 * and its description into content, and the row's HolderView is reused through the view tag. Items
 * are appended by addData and removed by clearAll, and both refresh the list.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.zx.HouseZxItemBean;

import java.util.ArrayList;
import java.util.List;

public class HouseZxDtAdapter extends MyBaseAdapter {

	private List<HouseZxItemBean> list = new ArrayList<HouseZxItemBean>();

	public HouseZxDtAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public void addData(List<HouseZxItemBean> items) {
		if (items != null) {
			list.addAll(items);
			notifyDataSetChanged();
		}
	}

	public void clearAll() {
		if (list != null) {
			list.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public HouseZxItemBean getItem(int position) {
		return list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView h = null;
		// A fresh row is inflated only when there is no recycled view. Both texts are reset on
		// every bind, so no earlier item's text stays behind.
		if (convertView == null) {
			h = new HolderView();
			convertView = mLayoutInflater.inflate(
					R.layout.house_news_dt_item_layout, null);
			h.time = (TextView) convertView.findViewById(R.id.dt_item_time_id);
			h.content = (TextView) convertView
					.findViewById(R.id.dt_item_content_id);
			convertView.setTag(h);
		} else {
			h = (HolderView) convertView.getTag();
		}
		h.time.setText(list.get(position).getTitle());
		h.content.setText(list.get(position).getDescription());
		return convertView;
	}

	private class HolderView {
		private TextView content, time;
	}

}
