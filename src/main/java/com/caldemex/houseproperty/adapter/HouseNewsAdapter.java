/*
 * Binds new-house listings into rows showing a title, area, address, price per square metre, a
 * status tag, a cover image and the distance from the location stored on the application. The type
 * set by setType only picks which name fills the title when a listing has none. getItem shifts the
 * position back by one, while getView indexes the list directly.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.newhouse.NewHouseBean;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import me.gujun.android.taggroup.TagGroup;

public class HouseNewsAdapter extends MyBaseAdapter {
	private List<NewHouseBean> list = new ArrayList<NewHouseBean>();
	/**
	 * Defaults to 0; only the value 2 changes behaviour, in the title fallback.
	 */
	private int type = 0;
	
    public HouseNewsAdapter(Context c) {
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
	public NewHouseBean getItem(int position) {
    	// Position is shifted down by one and clamped at zero, so positions 0 and 1 both return
    	// the first listing.
    	position = position-1;
    	if(position < 0){
    		position = 0;
    	}
        return list.get(position);
    }

    @Override
	public long getItemId(int position) {
        return 0;
    }
    
    public void addData(List<NewHouseBean> ls){
    	if(ls != null){
    		list.addAll(ls);
    		notifyDataSetChanged();
    	}
    }
    
    public void clearAll(){
    	list.clear();
    	notifyDataSetChanged();
    }

    @Override
	public View getView(int position, View convertView,
            ViewGroup parent) {
        HolderView holderView = null;
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(
                    R.layout.house_news_item_layout, null);
            holderView = new HolderView();
            holderView.img = (ImageView) convertView.findViewById(R.id.news_item_img_id);
            holderView.title = (TextView) convertView.findViewById(R.id.news_item_title_id);
            holderView.qy = (TextView) convertView.findViewById(R.id.news_item_qy_id);
            holderView.area = (TextView) convertView.findViewById(R.id.news_item_area_id);
            holderView.jl = (TextView) convertView.findViewById(R.id.news_item_ql_id);
            holderView.jg = (TextView) convertView.findViewById(R.id.news_item_jg_id);
            holderView.st = (TextView) convertView.findViewById(R.id.news_item_statu_id);
            holderView.tag = (TagGroup) convertView.findViewById(R.id.tag_group);
            // Made visible once at inflation; recycled views keep that setting.
            holderView.tag.setVisibility(View.VISIBLE);
            convertView.setTag(holderView);
        }else{
        	holderView = (HolderView) convertView.getTag();
        }
        String title = list.get(position).getTitle();
        // With an empty title, type 2 shows the house name and other types show the name. With a
        // title present the title is shown.
        if(StringUtil.isEmptyString(title)){
        	if(type == 2){
        		holderView.title.setText(list.get(position).getHouseName());
        	}else{
        		holderView.title.setText(list.get(position).getName());
        	}
        }else{
        	holderView.title.setText(title);
        }
        
        holderView.qy.setText(list.get(position).getArea());
        holderView.area.setText(list.get(position).getAddress());
        String price = list.get(position).getPrice();
        // An empty price or the literal "0" shows a to-be-decided label; otherwise the value goes
        // through AppConfig.formatStringZero with a per-square-metre unit appended.
        if(!StringUtil.isEmptyString(price) && !price.equals("0")){
        	holderView.jg.setText(AppConfig.formatStringZero(price)+"元/m²");
        }else{
        	holderView.jg.setText("待定");
        }
        holderView.tag.setBackgroundColor(mContext.getResources().getColor(R.color.app_red));
        // An empty status clears the tags so a recycled row drops the previous listing's tag.
        if(!StringUtil.isEmptyString(list.get(position).getStatus())){
        	holderView.tag.setTags(list.get(position).getStatus());
        }else{
        	holderView.tag.setTags();
        }
        // The cover path is joined to HttpUrl.PATH by plain concatenation.
        display(HttpUrl.PATH + list.get(position).getFace(), holderView.img, 0);
        
        String loc = list.get(position).getLocation();
        if(!StringUtil.isEmptyString(loc)){
			// Accepts only two decimal numbers joined by a comma, each starting with a nonzero
			// digit and having at least two integer digits, such as 116.40,39.90; a value like
			// 9.5,39.9 or one with spaces does not match.
			Pattern pat = Pattern.compile("^[1-9][0-9]+\\.[0-9]+,[1-9][0-9]+\\.[0-9]+$");
			if(pat.matcher(loc).find()){
				String[] l = loc.split(",");
				// The first number is read as longitude and the second as latitude, while LatLng
				// takes latitude first.
				double lon = Double.parseDouble(l[0]);
				double lat = Double.parseDouble(l[1]);
				
				LatLng p1 = new LatLng(HousePropertyApplication.lat,HousePropertyApplication.lot);
				LatLng p2 = new LatLng(lat, lon);
				// The distance comes back in metres and is shown in kilometres to two places; 1500
				// metres shows as 1.50.
				double dis = DistanceUtil.getDistance(p1, p2);
				holderView.jl.setText(String.format("%.2f", dis/1000)+"千米");
			}else{
				// Cleared on both failure paths so a recycled row never shows the previous
				// listing's distance.
				holderView.jl.setText("");
			}
		}else{
			holderView.jl.setText("");
		}
		
        return convertView;
    }
    
    private class HolderView{
    	private ImageView img;
    	private TextView title;
    	private TextView qy;
    	private TextView area;
    	private TextView jl;
    	private TextView jg;
    	private TextView st;
    	private TagGroup tag;
    }
}
