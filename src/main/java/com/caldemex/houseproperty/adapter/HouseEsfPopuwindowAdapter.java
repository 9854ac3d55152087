/*
 * Lists EsfDictionaryBean names in a popup, with each row a TextView given a fixed height when the
 * row is inflated. setIsMore chooses between two modes. When it is on, the row at the
 * selectPostion index is drawn in the app colour and every other row in black. When it is off,
 * each row gets the new_lx_bg background and its text colour is left unchanged. Unlike the other
 * adapters, getItem indexes the list directly.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.esfhouse.EsfDictionaryBean;

import java.util.ArrayList;
import java.util.List;

public class HouseEsfPopuwindowAdapter extends MyBaseAdapter {
	private List<EsfDictionaryBean> mData = new ArrayList<EsfDictionaryBean>();
	private boolean isMore;
	/**
	 * Starts at -1, so no row is highlighted until selectPostion is called, because positions
	 * start at 0.
	 */
	private int mSelectPostion = -1;

	public HouseEsfPopuwindowAdapter(Context c) {
		super(c);
	}

	/**
	 * 添加新项
	 * 
	 * @param data
	 */
	public void addData(List<EsfDictionaryBean> data) {
		if (data != null) {
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}

	/**
	 * 清空所有项
	 */
	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public EsfDictionaryBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.house_esf_popu_item_layout, null);
			holderView = new HolderView();
			holderView.txt = (TextView) convertView
					.findViewById(R.id.esf_popu_txt_id);

			// 修改控件高度
			int height = mContext.getResources().getDimensionPixelOffset(
					R.dimen.esf_popu_item_height);
			// The height is applied only when the row is first inflated; recycled rows keep it.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, height);
			holderView.txt.setLayoutParams(lp);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// Text colour is set only in this mode, so in the other mode a recycled row keeps whatever
		// colour it had before.
		if (isMore) {
			if (position == mSelectPostion) {
				holderView.txt.setTextColor(mContext.getResources().getColor(
						R.color.app_color));
			} else {
				holderView.txt.setTextColor(mContext.getResources().getColor(
						android.R.color.black));
			}
		} else {
			// The background is set only when isMore is false; rows bound in the other mode keep
			// their existing background.
			holderView.txt.setBackgroundResource(R.drawable.new_lx_bg);
		}
		holderView.txt.setText(mData.get(position).getName());

		return convertView;
	}

	/**
	 * 判断是不是有二级项目
	 * 
	 * @param bool
	 */
	public void setIsMore(boolean bool) {
		// This does not refresh the list, so visible rows keep the old mode until the next data
		// change or selection.
		isMore = bool;
	}

	/**
	 * 选择在哪一项
	 * 
	 * @param i
	 */
	public void selectPostion(int i) {
		// Refreshes the list so the highlight moves to the new row at once.
		mSelectPostion = i;
		notifyDataSetChanged();
	}

	private class HolderView {
		TextView txt;
	}
}
