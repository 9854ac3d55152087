/*
 * Binds recommended new-house listings into rows with a cover image, name, area and price per
 * square metre, using the same row layout as the main listing adapter. Unlike that adapter,
 * getItem uses the position as given and there is no clear method, so addData only ever appends.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.newhouse.NewHouseBean;
import com.caldemex.houseproperty.ui.HousePropertyApplication;

import java.util.ArrayList;
import java.util.List;

public class HouseNewsRecommendAdapter extends MyBaseAdapter{

	private List<NewHouseBean> mData = new ArrayList<NewHouseBean>();
	
	public HouseNewsRecommendAdapter(Context c) {
		super(c);
	}

	public void addData(List<NewHouseBean> ls){
		if(ls != null){
			mData.addAll(ls);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public NewHouseBean getItem(int position) {
		// No header offset: position 0 is the first listing.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		HolderView holderView;
		if(v == null){
			holderView = new HolderView();
			v = mLayoutInflater.inflate(R.layout.house_news_item_layout, null);
			holderView.img = (ImageView) v.findViewById(R.id.news_item_img_id);
			holderView.title = (TextView) v.findViewById(R.id.news_item_title_id);
			holderView.area = (TextView) v.findViewById(R.id.news_item_qy_id);
			holderView.size = (TextView) v.findViewById(R.id.news_item_jg_id);
			holderView.ql = (TextView) v.findViewById(R.id.news_item_ql_id);
			v.setTag(holderView);
		}else{
			holderView = (HolderView) v.getTag();
		}
		// Images load through the application's static display helper rather than the inherited
		// one.
		HousePropertyApplication.display(HttpUrl.PATH + mData.get(position).getFace(), holderView.img, 0);
		holderView.title.setText(mData.get(position).getName());
		holderView.area.setText(mData.get(position).getArea());
		// Unlike the main listing adapter there is no fallback label, so the raw price string is
		// shown with the unit.
		holderView.size.setText(mData.get(position).getPrice()+"元/m²");
		return v;
	}
	
	private class HolderView{
		ImageView img;
		TextView title;
		TextView area;
		TextView size;
		TextView ql;
	}

}
