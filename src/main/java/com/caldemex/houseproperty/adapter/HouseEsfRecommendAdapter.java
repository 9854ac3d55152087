/*
 * Backs a grid of listing cards sized for two columns. addData appends beans and clear empties
 * them, and each triggers a refresh; getView fills one bean per cell through a cached holder. The
 * type set by setType decides how the price is worded, so it should be set before rows are bound,
 * and a later change only shows once views rebind. The image height is fixed from the screen width
 * when a cell is first inflated and is kept when the cell is recycled.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.esfhouse.EsfRecommendBean;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class HouseEsfRecommendAdapter extends MyBaseAdapter{
 private List<EsfRecommendBean> mData=new ArrayList<EsfRecommendBean>();
 /**
  * Price mode, 0 by default: 0 shows a total in 元 or 万元, and any other value shows a monthly
  * figure in 元/月.
  */
 private int mType;
 public HouseEsfRecommendAdapter(Context c) {
		super(c);
	}
 /**
  * 设置类型
  * @param type
  */
 public void setType(int type){
	 mType=type;
 }
 
 /**
  * 添加数据
  */
 public void addData(List<EsfRecommendBean> datas){
	 // A null list is ignored and triggers no refresh. Entries go after the existing ones, with no
	 // check for duplicates.
	 if(datas!=null){
		 mData.addAll(datas);
		 notifyDataSetChanged();
	 }
 }
 
 /**
  * 清除数据
  */
 public void clear(){
	 mData.clear();
	 notifyDataSetChanged();
 }
 
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public EsfRecommendBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder=null;
		if(convertView==null){
			convertView=mLayoutInflater.inflate(R.layout.house_esf_recommend_grid_item_layout, null);
			holder=new HolderView();
			holder.img=(ImageView) convertView.findViewById(R.id.esf_recommend_list_item_img_id);
			holder.title=(TextView) convertView.findViewById(R.id.esf_recommend_list_item_title_id);
			holder.lb=(TextView) convertView.findViewById(R.id.esf_recommend_list_item_lb_id);
			holder.area=(TextView) convertView.findViewById(R.id.esf_recommend_list_item_area_id);
			holder.price=(TextView) convertView.findViewById(R.id.esf_recommend_list_item_price_id);
			holder.size=(TextView) convertView.findViewById(R.id.esf_recommend_list_item_size_id);
			
			// Cell width is half the screen minus two grid gaps. For example, a 1080 px screen
			// with a 10 px gap gives 540 - 20 = 520 px.
			int width=AppConfig.getScreenWidth()/2-mContext.getResources().getDimensionPixelOffset(R.dimen.esf_grid_space)*2;
			// 图片高宽比约为 2.6:3.5
			float needHeight=0.74285716f*width;
			// The height is 0.742857 × width, so a 520 px cell gives (int)386.28 = 386 px. It is
			// set only on first inflation, and recycled cells keep it.
			android.widget.LinearLayout.LayoutParams lp=new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)needHeight);
			holder.img.setLayoutParams(lp);
			
			convertView.setTag(holder);
		}else{
			holder=(HolderView) convertView.getTag();
		}
		
		String url=String.valueOf(HttpUrl.PATH);
		// The image address is the server path with the bean's face path appended directly after
		// it. The trailing 0 is passed to the shared display helper as given.
		HousePropertyApplication.display(new StringBuilder(url).append(mData.get(position).getFace()).toString(), holder.img, 0);
		holder.title.setText(mData.get(position).getTitle());
		holder.lb.setText(mData.get(position).getApartment());
		holder.area.setText(mData.get(position).getArea());
		float price=mData.get(position).getPrice();
		if(mType==0){
			// Only values strictly above 10000 switch units: 1500000 becomes 150.0 and is labelled
			// 万元, while exactly 10000 stays in 元. The float goes to formatStringZero as its
			// String.valueOf text.
			if(price>10000){
				 price=price/10000.0f;
				 holder.price.setText(new StringBuilder(String.valueOf(AppConfig.formatStringZero(String.valueOf(price)))).append("万元").toString());
			 }else{
				 holder.price.setText(new StringBuilder(String.valueOf(AppConfig.formatStringZero(String.valueOf(price)))).append("元").toString());
			 }
		}else{
			 // Non-zero types skip scaling, so 3500 is shown unchanged with a per-month suffix.
			 holder.price.setText(new StringBuilder(String.valueOf(AppConfig.formatStringZero(String.valueOf(price)))).append("元/月").toString());
		}
		holder.size.setText(new StringBuilder(String.valueOf(mData.get(position).getAcreage())).append("m²").toString());
		
		return convertView;
	}
	
private class HolderView{
    /**图片*/
    ImageView img;
    /***标题*/
    TextView title;
    /**户型，区域，价格*/
    TextView lb,area,price;
    /**面积*/
    TextView size;
}
}
