/*
 * Lists floor-plan entries. addData appends beans and clearAll empties the list, and each triggers
 * a refresh; getView fills a recycled row from the bean at its position. Each row shows a picture
 * from the server path plus the bean's picture path, the apartment text, the name, and the area
 * with a m² suffix.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.newhouse.NewHouseHxBean;

import java.util.ArrayList;
import java.util.List;

public class HouseHxAdapter extends MyBaseAdapter{
private List<NewHouseHxBean> mList=new ArrayList<NewHouseHxBean>();
	public HouseHxAdapter(Context c) {
		super(c);
	}
	
	/**
	 * 清空列表
	 */
	public void clearAll(){
		if(mList!=null){
			mList.clear();
			notifyDataSetChanged();
		}
	}
	/**
	 * 添加数据
	 * @param list
	 */
	public void addData(List<NewHouseHxBean> list){
		// A null list is ignored and causes no refresh. Entries are appended, so callers that
		// reload must call clearAll first to avoid repeats.
		if(list!=null){
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public NewHouseHxBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// View lookups run only when a row is first inflated and are stored in the tag, so
		// recycled rows reuse them.
		if(convertView==null){
			holderView=new HolderView();
			convertView=mLayoutInflater.inflate(R.layout.house_fx_item_layout, null);
			holderView.img=(ImageView) convertView.findViewById(R.id.hx_item_img_id);
			holderView.txt1=(TextView) convertView.findViewById(R.id.hx_item_area_id);
			holderView.txt2=(TextView) convertView.findViewById(R.id.hx_item_type_id);
			holderView.txt3=(TextView) convertView.findViewById(R.id.hx_item_size_id);
			convertView.setTag(holderView);
		}else{
			holderView=(HolderView) convertView.getTag();
		}
		// No separator is inserted between the server path and the picture path, so the bean's
		// path must fit directly after HttpUrl.PATH.
		String url=HttpUrl.PATH+mList.get(position).getPicture();
		display(url, holderView.img, 0);
		holderView.txt1.setText(mList.get(position).getApartment());
		holderView.txt2.setText(mList.get(position).getName());
		// The area goes through String.valueOf, so a numeric area appears in Java's default text
		// form before the m² suffix.
		holderView.txt3.setText(new StringBuilder(String.valueOf(mList.get(position).getArea())).append("m²").toString());
		return convertView;
	}

  private class HolderView{
	  ImageView img;
	  TextView txt1,txt2,txt3;
  }
}
