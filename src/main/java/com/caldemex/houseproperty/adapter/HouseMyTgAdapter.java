/*
 * Lists the user's own published news items, with each row a horizontal scroll strip. The content
 * sits at full screen width and the delete and edit buttons sit beside it. getView binds a
 * HouseTgBean to a recycled HolderView, shows its review state and thumbnail, and wires the row,
 * delete and edit clicks. Delete sends an HTTP DELETE through AppStringRequestTool. The adapter,
 * as AppCallInvoke, closes the progress dialog and removes the row at mPosition when the reply
 * reports success.
 */
package com.caldemex.houseproperty.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.tool.AppCallInvoke;
import com.android.volley.tool.AppStringRequestTool;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.fav.MyFavDeleteReqpest;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.tg.HouseTgBean;
import com.caldemex.houseproperty.ui.activity.HouseQyFbActivity;
import com.caldemex.houseproperty.ui.activity.HouseZxDetailActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.custorm.CustomProgressDialog;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class HouseMyTgAdapter extends MyBaseAdapter implements AppCallInvoke{

	private List<HouseTgBean> list=new ArrayList<HouseTgBean>();
	
	/**
	 * The width is fixed to the screen so the content alone fills the view, and the buttons stay
	 * off screen until the row is scrolled sideways.
	 */
	LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(AppConfig.getScreenWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
	
	@Override
	public int getCount() {
		
		return list.size();
	}

	public void clearAll(){
		if(list!=null){
			list.clear();
			notifyDataSetChanged();
		}
	}

	public void addData(List<HouseTgBean> ls){
		if(ls!=null){
			list.addAll(ls);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public HouseTgBean getItem(int position) {
	
		// Offset by one: getItem(1) returns the first bean, whereas getView reads list at position
		// directly.
		return list.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public HouseMyTgAdapter(Context c) {
		super(c);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		

		HolderView holderView;
		
		// Views are looked up only when a row is inflated; recycled rows reuse the holder stored
		// in the tag.
		if(convertView==null){
			holderView=new HolderView();
			
			convertView=mLayoutInflater.inflate(R.layout.right_my_tg_item_layout, null);
			
			holderView.scroll=(HorizontalScrollView) convertView.findViewById(R.id.my_cz_hscrollview_root_id);		
			holderView.root=(LinearLayout) convertView.findViewById(R.id.my_cz_root_id);
			
			holderView.img=(ImageView) convertView.findViewById(R.id.zx_item_img_id);
			holderView.title=(TextView) convertView.findViewById(R.id.zx_item_title_id);
			holderView.content=(TextView) convertView.findViewById(R.id.zx_item_content_id);
			holderView.time=(TextView) convertView.findViewById(R.id.zx_item_time_id);
			holderView.num=(TextView) convertView.findViewById(R.id.zx_item_num_id);
			holderView.sh=(TextView) convertView.findViewById(R.id.zx_item_sh_id);
			holderView.delete=(TextView) convertView.findViewById(R.id.right_my_cz_item_delete_id);
			holderView.edit=(TextView) convertView.findViewById(R.id.right_my_cz_item_edit_id);
			
			holderView.root.setLayoutParams(lp);
			
			convertView.setTag(holderView);
		}else{
			
			holderView=(HolderView) convertView.getTag();
		}
		// A recycled row may still be scrolled to reveal its buttons, so it is reset to show the
		// content.
		if(holderView.scroll.getScrollX()!=0){
			holderView.scroll.scrollTo(0, 0);
		}		
		
		holderView.root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The bean is read at click time from the position captured in this bind; the
				// detail screen gets both the id and the face path.
				HouseTgBean item=list.get(position);
				
				Intent in=new Intent();
				Bundle bu=new Bundle();
				bu.putString("id", item.getID());
				bu.putString("face", item.getFace());
				in.putExtras(bu);
				
				in.setClass(v.getContext(), HouseZxDetailActivity.class);
				
				v.getContext().startActivity(in);
				ActivityStartAndFinshAnimation.stackAnimation((Activity)v.getContext());
				
			}
		});
		
		holderView.title.setText(list.get(position).getTitle());
		holderView.content.setText(list.get(position).getDescription());
		holderView.time.setText(AppConfig.getFormatTime(list.get(position).getIntime(), "yyyy-MM-dd HH:mm"));
		holderView.num.setText(list.get(position).getCommentCount());
		
		int state=list.get(position).getState();
		// State 1 shows the approved label and hides delete. State 2 shows the rejected label, and
		// any other value shows the pending label; both keep delete visible. Visibility is set in
		// every branch, so a recycled row never keeps the previous row's setting.
		if(state==1){
			
			holderView.sh.setText("审核通过");
			holderView.delete.setVisibility(View.GONE);
			
		}else if(state==2){
			holderView.sh.setText("审核不通过");
			holderView.delete.setVisibility(View.VISIBLE);
		}else{
			holderView.sh.setText("待审核");
			holderView.delete.setVisibility(View.VISIBLE);
		}
		// The thumbnail URL is HttpUrl.PATH followed by the bean's face value, loaded through the
		// inherited display.
		display(HttpUrl.PATH+list.get(position).getFace(), holderView.img, 0);
		holderView.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				sendCmdDelete(list.get(position).getID());
			}
		});
		// The position is stored on the view and read back on click, so the edit target follows
		// the latest bind.
		holderView.edit.setTag(position);
		holderView.edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int pos=(Integer) v.getTag();
				Intent in=new Intent();
				Bundle bu=new Bundle();
				// The editor opens in edit mode for this id with type "News"; unlike the row
				// click, no start animation is applied.
				bu.putString("id", list.get(pos).getID());
				bu.putString("type", "News");
				in.putExtras(bu);
				in.putExtra("edit", true);
				in.setClass(mContext, HouseQyFbActivity.class);
				((MyBaseActivity)mContext).startActivity(in);
			}
		});
		return convertView;
	}	
	
	private class HolderView{		

		private LinearLayout root;
		
		private TextView title;//标题
		
		private	TextView content;//描述

		private TextView time;//时间
		
		private TextView num;//评论数

		private TextView sh;//审核
		private TextView delete,edit;
		private ImageView img;
		private HorizontalScrollView scroll;
	}
	
	/**
	 * Index of the row to remove after a successful delete; -1 when the id is no longer in the
	 * list.
	 */
	private int mPosition;
 	
 	private CustomProgressDialog mDialog;
	
	/**
	 * Lazily creates one dialog and reuses it; cancelling it runs an empty callback.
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
		// The delete URL is HttpUrl.mZxItem with the stored user id and the item id as query
		// parameters.
		at.getRequestDelete(MyFavDeleteReqpest.class, (HttpUrl.mZxItem+"?UserID="+SharedPreferencesUtil.getInstance().getUserId()+"&id="+id), "delete");
		at.setAppCallInvoke(new DeleteCallInvoke(this) {
			@Override
			void answered() {
				// The reply acts on the row of this request's id, wherever it is now.
				mPosition = -1;
				// Without a break the last matching row wins, so duplicate ids resolve to the
				// highest index: ids [a, b, a] and id a give 2.
				for (int i = 0; i < list.size(); i++) {
					if (id.equals(list.get(i).getID())) {
						mPosition = i;
					}
				}
			}
		});
	}

	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		// The dialog is closed first so it goes away even for a null reply or a failed delete.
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
		// A -1 index removes nothing, but the list is still refreshed.
		if (mPosition >= 0) {
			list.remove(mPosition);
		}
		notifyDataSetChanged();
	}
	@Override
	public void invokeError(int code) {
		// On error only the dialog closes; the list and mPosition are left unchanged.
		dissMisDialog();
		
	}

	@Override
	public void invokeType(String type) {
		
	}	
}
