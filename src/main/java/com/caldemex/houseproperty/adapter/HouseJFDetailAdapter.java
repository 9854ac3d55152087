/*
 * Lists HouseJfListBean entries. addData appends and clearAll empties the list, and each triggers
 * a refresh; getView shows each entry's remark, signed amount and date in a recycled row.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.jf.HouseJfListBean;
import com.caldemex.houseproperty.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class HouseJFDetailAdapter extends MyBaseAdapter{
	private List<HouseJfListBean> mData=new ArrayList<HouseJfListBean>();
	public HouseJFDetailAdapter(Context c) {
		super(c);
	}
	
	/**
	 * 添加数据
	 * @param list
	 */
	public void addData(List<HouseJfListBean> list){
		// A null list is ignored and triggers no refresh. Entries are added after the existing
		// ones.
		if(list!=null){
			mData.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 清空数据
	 */
	public void clearAll(){
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public HouseJfListBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView=null;
		if(convertView==null){
			convertView=mLayoutInflater.inflate(R.layout.house_jf_item_layout, null);
			holderView=new HolderView();
			holderView.txt1=(TextView) convertView.findViewById(R.id.jf_item_txt_1);
			holderView.txt2=(TextView) convertView.findViewById(R.id.jf_item_txt_2);
			holderView.txt3=(TextView) convertView.findViewById(R.id.jf_item_txt_3);
			convertView.setTag(holderView);
		}else{
			holderView=(HolderView) convertView.getTag();
		}
		holderView.txt1.setText(mData.get(position).getRemark());
		// Negative amounts already carry a minus sign from String.valueOf, so only zero and
		// positive amounts get a "+" prefix. For example, 5.0 becomes "+" followed by the
		// formatted "5.0", while -3.0 is shown as the formatted "-3.0".
		float num=mData.get(position).getAmount();
		if(num<0){
			holderView.txt2.setText(AppConfig.formatStringZero(String.valueOf(num)));
		}else{
			holderView.txt2.setText(new StringBuilder("+").append(AppConfig.formatStringZero(String.valueOf(num))).toString());
		}
		// The intime value is shown as a yyyy-MM-dd date.
		holderView.txt3.setText(AppConfig.getFormatTime(mData.get(position).getIntime(), "yyyy-MM-dd"));
		return convertView;
	}
	
	private class HolderView{
		TextView txt1,txt2,txt3;
	}

}
