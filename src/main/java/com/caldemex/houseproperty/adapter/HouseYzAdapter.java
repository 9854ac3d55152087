/*
 * Binds community groups into rows showing the group name, a post-count label and a cover image,
 * recycling rows through a holder kept in each view's tag. addData appends and clearAll empties
 * the list, each redrawing it.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.yzsq.HouseQyBean;

import java.util.ArrayList;
import java.util.List;

public class HouseYzAdapter extends MyBaseAdapter {
	/**
	 * Groups in display order; getView reads it with the position as given.
	 */
	private List<HouseQyBean> list = new ArrayList<HouseQyBean>();
	
    public HouseYzAdapter(Context c) {
        super(c);
    }

    @Override
	public int getCount() {
        return list.size();
    }

    @Override
	public HouseQyBean getItem(int position) {
    	// Shifted down by one with no clamp, so getItem(1) returns the first group while getView
    	// shows that group at position 0.
    	position = position - 1;
        return list.get(position);
    }

    @Override
	public long getItemId(int position) {
        return 0;
    }
    
    public void addData(List<HouseQyBean> li){
    	if(li != null){
    		list.addAll(li);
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
        HolderView holderView;
        if(convertView == null){
        	holderView = new HolderView();
            convertView = mLayoutInflater.inflate(R.layout.house_yz_item_layout, null);
            holderView.title = (TextView) convertView.findViewById(R.id.yz_item_title_id);
            holderView.num = (TextView) convertView.findViewById(R.id.yz_item_num_id);
            holderView.img = (ImageView) convertView.findViewById(R.id.yz_item_img_id);
            convertView.setTag(holderView);
        }else{
        	holderView = (HolderView) convertView.getTag();
        }
        
        holderView.title.setText(list.get(position).getName());
        // The subject count is joined after a fixed post label and two spaces, with no formatting
        // of the number.
        holderView.num.setText("贴子:  "+list.get(position).getSubjectCount());
        // The cover path is appended to HttpUrl.PATH and loaded through the inherited display
        // helper.
        display(HttpUrl.PATH + list.get(position).getFace(), holderView.img, 0);
        
        return convertView;
    }

    private class HolderView{
    	private ImageView img;
    	private TextView title;
    	private TextView num;
    }
}
