/*
 * Shows an append-only list of NewHouseDyBean entries, each as a row with a formatted date and a
 * content text. Rows are recycled through a private holder kept in the view's tag, so the views
 * are looked up only when a row is first inflated.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.newhouse.NewHouseDyBean;
import com.caldemex.houseproperty.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class HouseDtAdapter extends MyBaseAdapter {

	private List<NewHouseDyBean> list = new ArrayList<>();

	/**
	 * 初始化数据
	 * @param c
	 */
	public HouseDtAdapter(Context c) {
		super(c);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * 添加数据
	 * @param ls
	 */
	public void addData(List<NewHouseDyBean> ls){
		// A null list is ignored and the list is not refreshed.
		if (ls!=null) {	
			list.addAll(ls);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public NewHouseDyBean getItem(int position) {
		// Reads index position - 1, so the caller's position counts one ahead of the list's own
		// index, whereas getView indexes the list directly.
		return list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// A holder is created only for a freshly inflated row; recycled rows get theirs back from
		// the tag.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = mLayoutInflater.inflate(
					R.layout.house_news_dt_item_layout, null);
			holderView.time = (TextView) convertView
					.findViewById(R.id.dt_item_time_id);
			holderView.content = (TextView) convertView
					.findViewById(R.id.dt_item_content_id);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// The intime value goes through AppConfig with a year-month-day pattern written in Chinese
		// date units.
		holderView.time.setText(AppConfig.getFormatTime(list.get(position).getIntime(), "yyyy年MM月dd日"));
		holderView.content.setText(list.get(position).getContent());
		return convertView;
	}



	private class HolderView {
		private TextView time;
		private TextView content;
	}
}
