/*
 * Shows one cell per category, with its name and an image loaded from HttpUrl.PATH plus the
 * category's face path. addData swaps in the given list and redraws, while a null list leaves the
 * current one in place.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.zx.HouseZxGroupBean;

import java.util.ArrayList;
import java.util.List;

public class HouseJjTopAdapter extends MyBaseAdapter {
   
    private List<HouseZxGroupBean> group=new ArrayList<HouseZxGroupBean>();

    protected HouseJjTopAdapter(Context c) {
	super(c);
    }

    @Override
    public int getCount() {
	return group.size();
    }
    
    public void addData(List<HouseZxGroupBean> group) {
 	if (group != null) {
 	    // The caller's list is kept by reference, not copied, so later changes the caller makes to
 	    // that list show up on the next redraw.
 	    this.group = group;
 	    notifyDataSetChanged();
 	}
     }

    @Override
    public HouseZxGroupBean getItem(int position) {
	return group.get(position);
    }

    @Override
    public long getItemId(int position) {
	return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	HolderView holderView;
	if (convertView==null) {
	    holderView=new HolderView();
	    convertView=mLayoutInflater.inflate(R.layout.house_jj_top_item_layout, null);
	    holderView.txt=(TextView) convertView.findViewById(R.id.house_jj_1_txt_id);
	    holderView.img=(ImageView) convertView.findViewById(R.id.house_jj_1_img_id);
	    holderView.root=(LinearLayout) convertView.findViewById(R.id.house_jj_1_id);
	    convertView.setTag(holderView);
	}else{
	    // A recycled cell reuses the views found when it was first inflated; only the text and
	    // image are rebound.
	    holderView=(HolderView) convertView.getTag();
	}
	 holderView.txt.setText(group.get(position).getName());
	 display(HttpUrl.PATH+group.get(position).getFace(), holderView.img,0);
	return convertView;
    }

    private class HolderView{
	private TextView txt;
	private ImageView img;
	private LinearLayout root;
    }
}
