/*
 * Binds comments into rows showing the commenter's avatar, name and comment text, with the count
 * view hidden. Rows are recycled through a holder cached in each view's tag, and addData appends
 * while clearAll empties the list, each triggering a redraw.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.pl.HousePlListBean;

import java.util.ArrayList;
import java.util.List;

/**评论列表
 */
public class HousePlAdapter extends MyBaseAdapter {
	/**
	 * Comment rows in display order; getView uses the position directly.
	 */
	private List<HousePlListBean> list = new ArrayList<HousePlListBean>();
	
    public HousePlAdapter(Context c) {
        super(c);
    }

    @Override
	public int getCount() {
        return list.size();
    }

    @Override
	public HousePlListBean getItem(int position) {
    	// Shifted down by one with no clamp, so getItem(1) returns the first comment while getView
    	// shows that comment at position 0.
    	position = position - 1;
        return list.get(position);
    }

    @Override
	public long getItemId(int position) {
        return 0;
    }
    
    public void addData(List<HousePlListBean> ls){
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
        HolderView holderView = null;
        if (null == convertView) {
        	holderView = new HolderView();
            convertView = mLayoutInflater.inflate(
                    R.layout.house_pl_item_layout, null);
            holderView.img = (ImageView) convertView.findViewById(R.id.house_pl_item_img_id);
            holderView.title = (TextView) convertView.findViewById(R.id.house_pl_item_title_id);
            holderView.num = (TextView) convertView.findViewById(R.id.house_pl_item_num_id);
            holderView.content = (TextView) convertView.findViewById(R.id.house_pl_item_content_id);
            // Hidden once at inflation; recycled rows come with this holder, so the count stays
            // hidden.
            holderView.num.setVisibility(View.GONE);
            convertView.setTag(holderView);
        }else{
        	holderView = (HolderView) convertView.getTag();
        }
		
        holderView.content.setText(list.get(position).getContent());
        // The avatar path is appended to HttpUrl.PATH and loaded through the inherited display
        // helper.
        display(HttpUrl.PATH + list.get(position).getFace(), holderView.img, 0);
        holderView.title.setText(list.get(position).getName());
        return convertView;
    }
    
    private class HolderView{
    	private ImageView img;
    	private TextView title;
    	private TextView num;
    	private TextView content;
    }
}
