/*
 * Shows the user's favourited EsfHouseBean items as rows on top of MyFavBaseAdapter, which
 * supplies source, mDeleteId and sendCmdDeleteFav. getView binds the image, house name, title and
 * date of each row. It wires a tap that opens a detail screen chosen by source, and a delete tap
 * that passes the row's id and source to sendCmdDeleteFav. deleteSuccess drops the row whose id
 * equals mDeleteId and then defers to the base version.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseBean;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.activity.HouseEsDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseZfDetailActivity;
import com.caldemex.houseproperty.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class HouseMyFavEsfHouseAdapter extends MyFavBaseAdapter {

	private List<EsfHouseBean> mlist = new ArrayList<EsfHouseBean>();

	public HouseMyFavEsfHouseAdapter(Context c) {
		super(c);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public EsfHouseBean getItem(int position) {

		return mlist.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Appends to the current rows; a null list is ignored and triggers no redraw.
	 */
	public void addData(List<EsfHouseBean> ls) {
		if (ls != null) {
			mlist.addAll(ls);
			notifyDataSetChanged();
		}
	}

	public void clearAll() {
		if (mlist != null) {
			mlist.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = mLayoutInflater.inflate(
					R.layout.right_my_fav_item_layout, null);

			holderView.scroll = (HorizontalScrollView) convertView
					.findViewById(R.id.my_cz_hscrollview_root_id);

			holderView.root = (LinearLayout) convertView
					.findViewById(R.id.my_cz_root_id);
			holderView.img = (ImageView) convertView
					.findViewById(R.id.zx_item_img_id);
			holderView.title = (TextView) convertView
					.findViewById(R.id.zx_item_title_id);

			holderView.content = (TextView) convertView
					.findViewById(R.id.zx_item_content_id);

			holderView.time = (TextView) convertView
					.findViewById(R.id.zx_item_time_id);

			holderView.num = (TextView) convertView
					.findViewById(R.id.zx_item_num_id);

			holderView.delete = (TextView) convertView
					.findViewById(R.id.right_my_cz_item_delete_id);

			// Built for each newly inflated row, giving its root exactly the screen width.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					AppConfig.getScreenWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
			holderView.root.setLayoutParams(lp);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// Recreated on every bind so that the handler captures this row's position even when the
		// view is recycled.
		holderView.root.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				Bundle bu = new Bundle();
				bu.putString("id", mlist.get(position).getID());
				in.putExtras(bu);

				// "Used" opens HouseEsDetailActivity; any other source value opens
				// HouseZfDetailActivity. This calls equals on source, so source must be non-null
				// before a row is tapped.
				if (source.equals("Used")) {
					in.setClass(v.getContext(), HouseEsDetailActivity.class);
				} else {
					in.setClass(v.getContext(), HouseZfDetailActivity.class);
				}
				v.getContext().startActivity(in);
			}
		});

		// Resets the horizontal offset a recycled view may carry from the row it last showed.
		if (holderView.scroll.getScrollX() != 0) {
			holderView.scroll.scrollTo(0, 0);
		}

		holderView.delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				sendCmdDeleteFav(mlist.get(position).getID(), source);
			}
		});

		display(HttpUrl.PATH + mlist.get(position).getFace(), holderView.img, 0);
		holderView.title.setText(mlist.get(position).getHouseName());
		holderView.content.setText(mlist.get(position).getTitle());
		// The stored intime value is formatted as a year-month-day date by AppConfig.
		holderView.time.setText(AppConfig.getFormatTime(mlist.get(position)
				.getIntime(), "yyyy-MM-dd"));

		return convertView;
	}

	private class HolderView {
		private HorizontalScrollView scroll;
		private LinearLayout root;
		private ImageView img;
		private TextView title;
		private TextView content;
		private TextView time;
		private TextView num;
		private TextView delete;
	}

	@Override
	protected void deleteSuccess() {
		for (int i = 0; i < mlist.size(); i++) {
			if (mlist.get(i).getID().equals(mDeleteId)) {
				mlist.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
		super.deleteSuccess();
	}
}
