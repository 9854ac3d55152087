/*
 * Builds rows for job listings, showing the job name, a name, the posting date and a line whose
 * meaning depends on type. Each getView call inflates a fresh row and ignores the recycled view,
 * so nothing needs resetting between rows.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.qzzp.HouseQzBean;
import com.caldemex.houseproperty.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

/** *求职招聘列表
 */
public class HouseQzAdapter extends MyBaseAdapter {
	private List<HouseQzBean> list = new ArrayList<HouseQzBean>();
	/**
	 * 0, the default, shows years of experience; any other value shows the number of people
	 * wanted.
	 */
	private int type;
	
    public HouseQzAdapter(Context c) {
        super(c);
    }
    
    public void setType(int type) {
		this.type = type;
	}

    @Override
	public int getCount() {
        return list.size();
    }

    @Override
	public HouseQzBean getItem(int position) {
        return list.get(position);
    }

    @Override
	public long getItemId(int position) {
        return 0;
    }
    
    public void addData(List<HouseQzBean> ls){
    	if(ls != null){
    		list.addAll(ls);
    		notifyDataSetChanged();
    	}
    }
    
    public void clearAll(){
    	if(list != null){
    		list.clear();
    		notifyDataSetChanged();
    	}
    }

    @Override
	public View getView(int position, View convertView,
            ViewGroup parent) {
        // convertView is never reused, so every scroll step inflates a new layout.
        View view = mLayoutInflater.inflate(R.layout.house_qz_item_layout, null);
        TextView title = (TextView) view.findViewById(R.id.qz_item_title_id);
        TextView nian = (TextView) view.findViewById(R.id.qz_item_nian_id);
        TextView where = (TextView) view.findViewById(R.id.qz_item_where_id);
        TextView time = (TextView) view.findViewById(R.id.qz_item_time_id);
        
        title.setText(list.get(position).getJobName());
        where.setText(list.get(position).getName());
        // Date only, year-month-day, with no time part.
        time.setText(AppConfig.getFormatTime(list.get(position).getIntime(), "yyyy-MM-dd"));
        // For example, a number of 5 with a nonzero type shows a headcount of 5 people, while a
        // life of 3 with type 0 shows 3 years of experience.
        if(type != 0){
        	nian.setText("招聘人数："+list.get(position).getNumber()+"人");
        }else{
        	nian.setText("工作经验："+list.get(position).getLife()+"年");
        }
        return view;
    }

}
