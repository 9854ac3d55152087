/*
 * Shows a list of filter groups, with each row displaying the group's remark text. The row at
 * mSelectPostion (0 at first) is drawn in the app color and every other row in black, and
 * selectPostion moves this highlight and redraws. getItem returns a group's child entries rather
 * than the group itself. addData appends groups and clear removes them all.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;
import com.caldemex.houseproperty.framework.esfhouse.HouseMoreListBean;

import java.util.ArrayList;
import java.util.List;

public class HouseMoreLeftAdapter extends MyBaseAdapter {

	private List<HouseMoreListBean> mData = new ArrayList<HouseMoreListBean>();
	/**
	 * Index of the highlighted row. It is not changed by clear or addData, so it stays the same
	 * when the data changes.
	 */
	private int mSelectPostion = 0;

	public HouseMoreLeftAdapter(Context c) {
		super(c);
	}

	public void addData(List<HouseMoreListBean> data) {
		if (data != null) {
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public List<EsfDictionaryBean> getItem(int position) {
		return mData.get(position).getItems();
	}

	/**
	 * Hands out the backing list itself, not a copy.
	 */
	public List<HouseMoreListBean> getAllData(){
		return mData;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.house_esf_popu_item_layout, null);
			holderView = new HolderView();
			holderView.txt = (TextView) convertView.findViewById(R.id.esf_popu_txt_id);
			// The row height comes from a dimension resource and the background is made
			// transparent. Both are applied once when the row is created, so recycled rows keep
			// them.
			int height = mContext.getResources().getDimensionPixelOffset(R.dimen.esf_popu_item_height);
			holderView.txt.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
			holderView.txt.setLayoutParams(lp);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// The color is set on every call because a recycled row may still carry the other color.
		if (position == mSelectPostion){
			holderView.txt.setTextColor(mContext.getResources().getColor(R.color.app_color));
		}else{
			holderView.txt.setTextColor(mContext.getResources().getColor(android.R.color.black));
		}
		holderView.txt.setText(mData.get(position).getRemark());
		return convertView;
	}

	/**
	 * No bounds check is made. An index outside the rows highlights none of them.
	 */
	public void selectPostion(int i) {
		mSelectPostion = i;
		notifyDataSetChanged();
	}

	private class HolderView {
		TextView txt;
	}

}
