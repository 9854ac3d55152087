/*
 * Binds a list of topic beans to rows that show the poster's face, name, title, text, reply count
 * and time, plus a nested grid of the topic's pictures. Items are added through addData with a
 * non-null list and removed through clearAll, and each of these refreshes the list. Each row keeps
 * a HolderView in its tag. That holder owns a HouseYzBBSThemeGridAdapter, which is created once
 * per inflated row using the areaName current at that moment. Touching the grid away from any
 * picture starts HouseYzDetailActivity with the row's id and the area name.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.yezhu.HouseYzBBSThemeGridAdapter;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.yzsq.HouseQyChildOneBean;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.HouseYzDetailActivity;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.ListViewInnerGridView;
import com.caldemex.houseproperty.util.roundimg.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class HouseYzChildOneAdapter extends MyBaseAdapter {

	/**
	 * Rows stay in arrival order. addData appends, so repeated pages pile up until clearAll
	 * empties the list.
	 */
	private List<HouseQyChildOneBean> list = new ArrayList<HouseQyChildOneBean>();
	private String areaName;

	public HouseYzChildOneAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HouseQyChildOneBean getItem(int position) {
		return list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/** The area shown in the topic detail's header; set before the rows that pass it are made. */
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void addData(List<HouseQyChildOneBean> items) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView h;
		// A row is inflated only when the list offers no recycled view. Otherwise the holder from
		// the tag is reused, so every field below must be rebound for the new position.
		if (convertView == null) {
			h = new HolderView();
			convertView = mLayoutInflater.inflate(
					R.layout.house_ye_child_two_layout, null);
			h.title = (TextView) convertView.findViewById(R.id.theme_title);
			h.name = (TextView) convertView.findViewById(R.id.theme_head_name);
			h.time = (TextView) convertView.findViewById(R.id.theme_time);
			h.detail = (TextView) convertView
					.findViewById(R.id.theme_detail_text);
			h.comment = (TextView) convertView
					.findViewById(R.id.theme_comment_count);
			h.img_head = (RoundedImageView) convertView
					.findViewById(R.id.theme_head_img);
			h.grid = (ListViewInnerGridView) convertView
					.findViewById(R.id.theme_grid);
			convertView.setTag(h);
			// The grid adapter receives the area name only here, at inflation. A later setAreaName
			// reaches recycled rows only through the touch listener, which reads the field when it
			// fires.
			h.adapter = new HouseYzBBSThemeGridAdapter(mContext, areaName);
			h.grid.setAdapter(h.adapter);
			convertView.setTag(h);
		} else {
			h = (HolderView) convertView.getTag();
		}
		HousePropertyApplication.displayUserDefalue(HttpUrl.PATH
				+ list.get(position).getFace(), h.img_head);
		h.detail.setText(list.get(position).getContent());
		h.name.setText(list.get(position).getName());
		h.comment.setText(list.get(position).getReplyCount());
		h.title.setText(list.get(position).getTitle());
		h.time.setText(AppConfig.getFormatTime(list.get(position).getIntime(),
				"yyyy-MM-dd HH:mm:ss"));
		// a touch on the grid outside any picture opens the topic detail
		h.grid.setOnTouchInvalidPositionListener(new ListViewInnerGridView.OnTouchInvalidPositionListener() {
			@Override
			public boolean onTouchInvalidPosition(int motionEvent) {
				// The listener is replaced on every bind, so it uses this call's final position
				// and opens the topic the row shows now, not the one it was first inflated for.
				Intent in = new Intent();
				Bundle bu = new Bundle();
				bu.putString("id", list.get(position).getID());
				bu.putString("name", areaName);
				in.putExtras(bu);
				in.setClass(mContext, HouseYzDetailActivity.class);
				mContext.startActivity(in);
				return false;
			}
		});
		// The grid is cleared first because a recycled row's grid still holds the previous topic's
		// pictures. A topic with a null or empty picture list leaves the grid empty.
		h.adapter.clearAll();
		if (list.get(position).getPictures() != null
				&& list.get(position).getPictures().size() > 0)
			h.adapter.addData(list.get(position).getPictures(), list
					.get(position).getID());
		return convertView;
	}

	public class HolderView {
		TextView title, detail, name, time, comment;
		RoundedImageView img_head;
		ListViewInnerGridView grid;
		HouseYzBBSThemeGridAdapter adapter;
	}
}
