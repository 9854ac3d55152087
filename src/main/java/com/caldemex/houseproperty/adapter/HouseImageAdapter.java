/*
 * Lists photo groups. addData appends groups and refreshes, and getView binds each group's cover
 * image, name and photo count into a recycled row. There is no clear method, so entries accumulate
 * across addData calls.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.img.ImageGroupBean;

import java.util.ArrayList;
import java.util.List;

public class HouseImageAdapter extends MyBaseAdapter{
private List<ImageGroupBean> list=new ArrayList<ImageGroupBean>();
	public HouseImageAdapter(Context c) {
		super(c);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ImageGroupBean getItem(int position) {
		return list.get(position);
	}

	/**
	 * 添加数据
	 * @param newItems
	 */
	public void addData(List<ImageGroupBean> newItems){
		// A null list is ignored and triggers no refresh.
		if(newItems!=null){
			list.addAll(newItems);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder=null;
		if(convertView==null){
			holder=new HolderView();
			convertView=mLayoutInflater.inflate(R.layout.house_xc_main_item_layout, null);
			holder.img=(ImageView) convertView.findViewById(R.id.xc_main_item_img_id);
			holder.name=(TextView) convertView.findViewById(R.id.xc_main_item_name_id);
			holder.num=(TextView) convertView.findViewById(R.id.xc_main_item_num_id);
			convertView.setTag(holder);
		}else{
			holder=(HolderView) convertView.getTag();
		}
		String url=String.valueOf(HttpUrl.PATH);
		// The cover address is the server path followed directly by the group's face path.
		display(new StringBuilder(url).append(list.get(position).getFace()).toString(), holder.img, 0);
		holder.name.setText(list.get(position).getName());
		// The count is wrapped in a label, so a count of 12 becomes "共12张".
		holder.num.setText("共"+list.get(position).getCount()+"张");
		return convertView;
	}
	
    private class HolderView{
    	private ImageView img;
    	private TextView name;
    	private TextView num; 
    }

}
