/*
 * Lists entries, each with a title, a join count with its deadline, a banner image scaled to
 * screen width, a route introduction, offer text, a name-and-price line for each house, and a
 * sign-up button. The button has three states, chosen from the entry's joined flag, the saved
 * login state and whether the end time has passed. Only the available state gets a listener, and
 * that listener sends logged-out users to the login screen and others to the sign-up screen with
 * the entry attached.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.kft.HouseKftListBean;
import com.caldemex.houseproperty.framework.kft.HouseKftListItem;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.HouseKftBmActivity;
import com.caldemex.houseproperty.ui.activity.user.HouseLoginActivity;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseKftMainAdapter extends MyBaseAdapter {

    private List<HouseKftListBean> list=new ArrayList<HouseKftListBean>();

    public HouseKftMainAdapter(Context c) {
	super(c);
    }
    
    public void clearAll(){
	if (list!=null) {
	    list.clear();
	    notifyDataSetChanged();
	}
    }
    
    /**
     * getView reads the login state and the clock on every bind, so a redraw alone can change
     * button states without any change to the data.
     */
    public void notifyThisData(){
	notifyDataSetChanged();
    }
    
    public void addData(List<HouseKftListBean> ls){
	if (ls!=null) {
	    list.addAll(ls);
	    notifyDataSetChanged();
	}
    }

    @Override
    public int getCount() {
	return list.size();
    }

    @Override
    public HouseKftListBean getItem(int position) {
	return list.get(position-1);
    }

    @Override
    public long getItemId(int position) {
	return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	HolderView holderView;
	if(convertView==null){
	    convertView=mLayoutInflater.inflate(R.layout.house_kft_list_item_layout, null);
	    holderView= new HolderView();
	    holderView.title=(TextView) convertView.findViewById(R.id.kft_title_id);
	    holderView.time=(TextView) convertView.findViewById(R.id.kft_time_id);
	    holderView.bm=(TextView) convertView.findViewById(R.id.kft_bm_id);
	    holderView.img=(ImageView) convertView.findViewById(R.id.kft_img_id);
	    holderView.lx=(TextView) convertView.findViewById(R.id.kft_xl_id);
	    holderView.yh=(TextView) convertView.findViewById(R.id.kft_yh_id);
	    holderView.txtroot=(LinearLayout) convertView.findViewById(R.id.kft_txt_root_id);
	    convertView.setTag(holderView);
	}else{
	    holderView=(HolderView) convertView.getTag();
	}
	// The row position is stored on the button so the click listener can fetch the matching entry
	// from list.
	holderView.bm.setTag(position);
	HouseKftListBean temp = list.get(position);
	holderView.title.setText(temp.getTitle());
	String ti="已有"+temp.getJoinCount()+"人报名，报名截止至："+AppConfig.getFormatTime(temp.getEndTime(), "yyyy年MM月dd日");
	// The count starts after the two-character prefix, so the coloured span runs from index 2 to
	// the count length plus 2; a count of 15 gives 2 to 4, covering the digits.
	holderView.time.setText(AppConfig.textViewColor(mContext, ti, R.color.kft_number_color, 2, String.valueOf(temp.getJoinCount()).length()+2));
	HousePropertyApplication.display(HttpUrl.PATH + temp.getBanner(), holderView.img, new ImageLoadingListener() {

	    @Override
	    public void onLoadingStarted(String imageUri, View view) {
		
	    }

	    @Override
	    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	    }

	    // 按屏幕宽度等比缩放图片高度
	    @Override
	    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Height is scaled by screen width over image width. A 750×400 image on a 1080 px screen
		// gives a factor of 1.44 and a height of 576, truncated to int.
		int w=loadedImage.getWidth();
		int h=loadedImage.getHeight();
		float ww=AppConfig.getScreenWidth();
		float wa=ww/w;
		float ha=h*wa;
		setViewPagerHeight(view, (int)ha);
	    }

	    @Override
	    public void onLoadingCancelled(String imageUri, View view) {
		
	    }
});
	holderView.lx.setText("线路介绍："+temp.getIntroduction());
	holderView.yh.setText(temp.getOnSale());
	List<HouseKftListItem> li = temp.getHouse();
	// Recycled rows still hold the house lines from their earlier entry, so they are removed
	// before this entry's lines are added.
	holderView.txtroot.removeAllViews();
	if (li!=null&&li.size()>0) {
	    for (int i = 0; i < li.size(); i++) {
		View v=mLayoutInflater.inflate(R.layout.house_kft_list_txt_item_layout, null);
		TextView txt=(TextView) v.findViewById(R.id.kft_item_txt_area_id);
		TextView price=(TextView) v.findViewById(R.id.kft_item_txt_yh_id);
		HouseKftListItem data = li.get(i);
		txt.setText(data.getName());
		price.setText(data.getPrice()+"元/平");
		holderView.txtroot.addView(v);
	    }
	}
	boolean bool = temp.isIsJoin();
	// When the user is logged out, the joined state is ignored, so the button never shows as
	// already signed up.
	if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
	    bool=false;
	}
	if (bool) {
	    holderView.bm.setBackgroundResource(R.drawable.kft_bm_n);
	    holderView.bm.setText("已报名");
	    // The listener is cleared so a recycled button does not keep a sign-up listener from an
	    // earlier row.
	    holderView.bm.setOnClickListener(null);
	}else if(AppConfig.compare_date(AppConfig.getCurrentTime("yyyy-MM-dd HH:mm", System.currentTimeMillis()),temp.getEndTime())==1){
	    temp.setIsFlag(true);
	    holderView.bm.setBackgroundResource(R.drawable.kft_bm_n);
	    holderView.bm.setText("报名结束");
	    holderView.bm.setOnClickListener(null);
	}else {
	    holderView.bm.setBackgroundResource(R.drawable.kft_bm);
	    holderView.bm.setText("预约报名");
	    holderView.bm.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    Intent in=new Intent();
		    // Login is checked again at tap time, since it may have changed after the row was
		    // drawn.
		    if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
			in.setClass(mContext, HouseLoginActivity.class);
		    }else{
			int pos = (Integer) v.getTag();
			Bundle bu=new Bundle();
			// The entry is passed as a Serializable extra, so the bean class must implement
			// Serializable or the cast fails.
			bu.putSerializable("data", (Serializable) list.get(pos));
			in.putExtras(bu);
			in.setClass(mContext, HouseKftBmActivity.class);
		    }
		    mContext.startActivity(in);
		}
	    });
	}
	return convertView;
    }
    
    private void setViewPagerHeight(View v,int h) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, h);
        v.setLayoutParams(lp);
    }

    private class HolderView{
	TextView title,time,bm;
	ImageView img;
	TextView lx,yh;
	LinearLayout txtroot;
    }
}
