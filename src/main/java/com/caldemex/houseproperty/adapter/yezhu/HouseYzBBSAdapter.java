/*
 * Backs a list of HouseQyChildOneBean items, one row each, showing an image, a name and a post
 * count. addData appends to the list and clear empties it, and each refreshes the view. getView
 * reuses rows through a holder stored in the view's tag, so the image height is set only when a
 * row is first inflated.
 */
package com.caldemex.houseproperty.adapter.yezhu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.MyBaseAdapter;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.yzsq.HouseQyChildOneBean;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class HouseYzBBSAdapter extends MyBaseAdapter {

	/**
	 * Positions in getView index into this list in the order addData appended the items.
	 */
	private List<HouseQyChildOneBean> mData = new ArrayList<HouseQyChildOneBean>();
	public HouseYzBBSAdapter(Context context) {
		super(context);
	}
	
	public void addData(List<HouseQyChildOneBean> data){
		// A null list is ignored and triggers no refresh.
		if(data != null){
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}
	
	public void clear(){
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public HouseQyChildOneBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView h = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.house_yz_bbs_item_layout, null);

			h = new HolderView();
			h.img = (ImageView) convertView
					.findViewById(R.id.yz_bbs_itme_img);
			h.title = (TextView) convertView
					.findViewById(R.id.yz_bbs_itme_title);
			h.number = (TextView) convertView
					.findViewById(R.id.yz_bbs_itme_number);
			
			// Image height is half the screen width minus two grid spaces, scaled by the factor
			// below. For example, a 1080 px screen with a 10 px space gives 540 - 20 = 520, then
			// 520 * 0.74285716 ≈ 386 px.
			float temp = AppConfig.getScreenWidth()/2
					- mContext.getResources().getDimensionPixelOffset(R.dimen.esf_grid_space)*2;
			temp = temp*0.74285716f;

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, (int)temp);
			h.img.setLayoutParams(layoutParams);

			convertView.setTag(h);
		} else {
			h = (HolderView) convertView.getTag();
		}
		
		// Image and texts are bound on every call because recycled rows still show the previous
		// item's content.
		HousePropertyApplication.display(HttpUrl.PATH + mData.get(position).getFace(), h.img, 0);
		h.title.setText(mData.get(position).getName());
		h.number.setText("帖子 "+mData.get(position).getSubjectCount());
		return convertView;
	}
	
	private class HolderView{
		ImageView img;
		TextView title;
		TextView number;
	}
}
