/*
 * Shows lottery history entries as rows of three text views: the lottery, the entry title and the
 * entry time formatted as a date. Callers fill the list with addData and empty it with clearAll,
 * and both refresh the list view. getView builds each row view only once and reuses it through a
 * holder stored in the view's tag.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.lottery.LotteryHisBean;
import com.caldemex.houseproperty.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class HouseLotterHisAdapter extends MyBaseAdapter {

	/**
	 * Backing list for all rows. It is created here and never reassigned, and every read indexes
	 * it by the list position.
	 */
	private List<LotteryHisBean> mData = new ArrayList<LotteryHisBean>();

	public HouseLotterHisAdapter(Context c) {
		super(c);
	}

	public void clearAll() {
		if (mData != null) {
			mData.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends to the current rows rather than replacing them, so a refresh must call clearAll
	 * first. A null list is ignored, but an empty list still triggers a redraw.
	 */
	public void addData(List<LotteryHisBean> da) {
		if (da != null) {
			mData.addAll(da);
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return mData.size();
	}

	public LotteryHisBean getItem(int position) {
		return mData.get(position);
	}

	/**
	 * Every row reports id 0, so row ids cannot tell entries apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A recycled convertView already carries its HolderView in the tag, so the lookups and the
	 * inflation run only for new rows.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = mLayoutInflater.inflate(R.layout.house_lotter_item_layout, null);
			holderView.title = (TextView) convertView.findViewById(R.id.lottery_title_id);
			holderView.name = (TextView) convertView.findViewById(R.id.lottery_name_id);
			holderView.time = (TextView) convertView.findViewById(R.id.lottery_time_id);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// The title view shows getLottery and the name view shows getTitle, so this mapping
		// decides what appears where in the row layout.
		holderView.title.setText(mData.get(position).getLottery());
		holderView.name.setText(mData.get(position).getTitle());
		holderView.time.setText(AppConfig.getFormatTime(mData.get(position).getIntime(), "yyyy-MM-dd"));
		return convertView;
	}

	private class HolderView {
		TextView title, name, time;
	}

}
