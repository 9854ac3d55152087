/*
 * Lists the user's own house listings, with each row a horizontal scroll strip. The row content
 * fills the screen width and hides delete and edit buttons to its right. getView binds a MyEsfBean
 * to a recycled HolderView, formats the price by type, and wires the row, delete and edit clicks.
 * Delete sends an HTTP DELETE through AppStringRequestTool, and the adapter itself is the
 * AppCallInvoke that gets the reply. invokeSeccess dismisses the progress dialog and, on success,
 * removes the row at mPosition. setType picks the price format and which detail and edit screens
 * open.
 */
package com.caldemex.houseproperty.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.tool.AppCallInvoke;
import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.fav.MyFavDeleteReqpest;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.user.MyEsfBean;
import com.caldemex.houseproperty.ui.activity.HouseCzIssuseActivity;
import com.caldemex.houseproperty.ui.activity.HouseEsIssuseActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.activity.right.HouseMyQzDetailActivity;
import com.caldemex.houseproperty.ui.custorm.CustomProgressDialog;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class HouseMyQzAdapter extends MyBaseAdapter implements AppCallInvoke{

	private List<MyEsfBean> mlist=new ArrayList<MyEsfBean>();
	/**
	 * 0 selects sale pricing and the HouseEsIssuseActivity editor; any other value selects monthly
	 * rent pricing and HouseCzIssuseActivity.
	 */
	private int type;	
	/**
	 * Row content is forced to full screen width (height MATCH_PARENT), so the delete and
	 * edit buttons sit beside it and show only when the row is scrolled sideways.
	 */
	private LinearLayout.LayoutParams mLp=new LinearLayout.LayoutParams(AppConfig.getScreenWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
	public HouseMyQzAdapter(Context c) {
		super(c);
	}

	public void setType(int type){
		this.type=type;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	public  void addData(List<MyEsfBean> ls){
		if(ls!=null){
			mlist.addAll(ls);
			notifyDataSetChanged();
		}
	}

	public void clearAll(){
		if(mlist!=null){
			mlist.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public MyEsfBean getItem(int position) {
		// Offset by one: getItem(1) returns the first bean, whereas getView reads mlist at
		// position directly.
		return mlist.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {	
		
		HolderView holderView;
		// Inflation and findViewById run only for new rows; recycled rows get their holder back
		// from the tag.
		if(convertView==null){
			
			holderView=new HolderView();
			
			convertView=mLayoutInflater.inflate(R.layout.right_my_qz_item_layout, null);		
			
			holderView.root=(LinearLayout) convertView.findViewById(R.id.my_cz_root_id);
			holderView.root.setLayoutParams(mLp);
			holderView.scroll=(HorizontalScrollView) convertView.findViewById(R.id.my_cz_hscrollview_root_id);			
			holderView.title=(TextView) convertView.findViewById(R.id.my_qz_item_title_id);			
			holderView.area=(TextView) convertView.findViewById(R.id.my_qz_item_area_id);			
			holderView.num=(TextView) convertView.findViewById(R.id.my_qz_item_num_id);			
			holderView.lx=(TextView) convertView.findViewById(R.id.my_qz_item_lx_id);
			holderView.size=(TextView) convertView.findViewById(R.id.my_qz_item_size_id);
			holderView.yuan=(TextView) convertView.findViewById(R.id.my_qz_item_yuan_id);
			holderView.delete=(TextView) convertView.findViewById(R.id.right_my_cz_item_delete_id);
			holderView.edit=(TextView) convertView.findViewById(R.id.right_my_cz_item_edit_id);
			
			convertView.setTag(holderView);
			
		}else{
			
			holderView=(HolderView) convertView.getTag();
		}
		
		// Listeners are reattached on every bind, so a recycled row's clicks refer to the position
		// it now shows.
		holderView.root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent();
				Bundle bu=new Bundle();
				bu.putString("id", mlist.get(position).getID());
				// The detail screen gets the opposite flag: adapter type 0 sends 1, anything else
				// sends 0. The cast below needs the row's context to be an Activity.
				if(type==0){
					bu.putInt("type", 1);
				}else{
					bu.putInt("type", 0);
				}
				in.putExtras(bu);
				in.setClass(v.getContext(), HouseMyQzDetailActivity.class);
				v.getContext().startActivity(in);
				ActivityStartAndFinshAnimation.stackAnimation((Activity)v.getContext());
				
			}
		});
		holderView.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				sendCmdDelete(mlist.get(position).getID());
			}
		});
		// The position is stored on the button and read back at click time, so the listener uses
		// the value from the latest bind.
		holderView.edit.setTag(position);
		holderView.edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int pos=(Integer) v.getTag();
				Intent in=new Intent();
				in.putExtra("leftedit", true);
				in.putExtra("id", mlist.get(pos).getID());
				in.putExtra("type", 1);
				in.putExtra("num", 0);
				// Both editors receive leftedit true, the id, type 1 and num 0; only the target
				// class depends on type.
				if(type==0){
					in.setClass(mContext, HouseEsIssuseActivity.class);
					((MyBaseActivity)mContext).startThisActivity(in);
				}else{
					in.setClass(mContext, HouseCzIssuseActivity.class);
					((MyBaseActivity)mContext).startThisActivity(in);
				}
				
			}
		});
		holderView.title.setText(mlist.get(position).getTitle());
		holderView.area.setText(mlist.get(position).getArea());
		holderView.num.setText(mlist.get(position).getApartment());
		String p=mlist.get(position).getPrice();
		
		// Price is shown in units of 10,000 only when it is above 10,000. For type 0, 1500000
		// gives temp 150 and the 万元 suffix, while 8000 gives temp 0.8 and the raw 元 amount.
		// Exactly 10000 gives temp 1 and stays in 元. An empty price leaves the text as it is, and
		// a non-numeric one makes parseDouble throw NumberFormatException.
		if(!StringUtil.isEmptyString(p)){
			double price=Double.parseDouble(p);
			double temp=price/10000;

			if(type==0){
				
				if(temp>1){
					holderView.yuan.setText(AppConfig.formatStringZero(String.valueOf(temp))+"万元");
				}else{
					holderView.yuan.setText(AppConfig.formatStringZero(String.valueOf(price))+"元");
				}
			}else{
				temp=price/10000;
				if(temp>1){
					
					// Monthly rent: 25000 shows "2.50万元/月". Below that the int cast truncates, so
					// 3500.7 shows "3500元/月".
					holderView.yuan.setText(String.format("%.2f", temp)+"万元/月");
				}else{
					
					holderView.yuan.setText((int)price+"元/月");
				}
			}
		}
		// A recycled row may still be scrolled to show its buttons; resetting it to 0 shows the
		// content again.
		if(holderView.scroll.getScrollX()!=0){
			holderView.scroll.scrollTo(0, 0);
		}	
		holderView.lx.setText(mlist.get(position).getProperty());

	    holderView.size.setText(mlist.get(position).getAcreage()+"m²");
		return convertView;
	}		
	
	private class HolderView{	
		
		private LinearLayout root;
		private TextView area;//区域
		
		private TextView num;//户型
		
		private TextView lx;
		
		private TextView size;//面积
		
		private TextView yuan;//金额
		
		private TextView title;//内容
		
		private TextView delete,edit;
		private HorizontalScrollView scroll;
	}		
	
	/**
	 * Index of the row to remove after a successful delete; -1 means the id is no longer in the
	 * list.
	 */
	private int mPosition;
 	
 	private CustomProgressDialog mDialog;
	
	/**
	 * The dialog is created once and reused; its cancel callback does nothing.
	 */
	public void showDialog() {
		if (mDialog == null) {
			mDialog = CustomProgressDialog.createDialog(mContext);
			mDialog.setOnCancelProGress(new CustomProgressDialog.onCencalProGress() {

				@Override
				public void dissmis() {
					
				}
			});
		}
		mDialog.show();
	}
	private void dissMisDialog(){
		
		if(mDialog!=null&&mDialog.isShowing()){
			mDialog.dismiss();
		}
	}
	
	protected void sendCmdDelete(final String id) {
		showDialog();
		AppStringRequestTool<IRespone> at=new AppStringRequestTool<IRespone>();
		// The user id from SharedPreferencesUtil and the row id go in the query string; "delete"
		// is the tag passed with the request.
		at.getRequestDelete(MyFavDeleteReqpest.class, (HttpUrl.mEsHouse+"?UserID="+SharedPreferencesUtil.getInstance().getUserId()+"&id="+id), "delete");
		at.setAppCallInvoke(new DeleteCallInvoke(this) {
			@Override
			void answered() {
				// The reply acts on the row of this request's id, wherever it is now.
				mPosition = -1;
				// There is no break, so with duplicate ids the last match wins: ids [a, b, a] and
				// id a give mPosition 2. deleteSuccess reads mPosition, so this must run before
				// it.
				for (int i = 0; i < mlist.size(); i++) {
					if (id.equals(mlist.get(i).getID())) {
						mPosition = i;
					}
				}
			}
		});
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// The dialog is dismissed before any check, so it closes even when data is null or the
		// delete failed.
		dissMisDialog();
		if(data==null){
			return;
		}
		MyFavDeleteReqpest md=(MyFavDeleteReqpest) data;
		if(md.isState()){
			DebugUntil.createInstance().toastStr("删除成功！");
			deleteSuccess();
		}else{
			DebugUntil.createInstance().toastStr("删除失败！");
		}
	}

	public void deleteSuccess(){
		// With mPosition -1 nothing is removed, but the list is still refreshed.
		if (mPosition >= 0) {
			mlist.remove(mPosition);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public void invokeError(int code) {
		// Errors only close the dialog; the list and mPosition stay unchanged.
		dissMisDialog();
		
	}

	@Override
	public void invokeType(String type) {
		
	}	
	
}
