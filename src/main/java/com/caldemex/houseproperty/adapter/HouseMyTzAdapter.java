/*
 * Backs a list of the user's own posts, putting each post's title, time, reply count and review
 * state into a row inside a horizontal scroller that also holds delete and edit controls. Tapping
 * the row opens the post's detail screen, and tapping edit opens the publish screen with the post
 * id and an edit flag. Tapping delete sends a delete request for that post's id while a progress
 * dialog is shown. The adapter implements the request callbacks: a successful reply with a true
 * state removes the row recorded in mPosition, while an error only closes the dialog.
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
import com.caldemex.houseproperty.framework.yzsq.HouseQyChildOneBean;
import com.caldemex.houseproperty.ui.activity.HouseQyFbActivity;
import com.caldemex.houseproperty.ui.activity.HouseYzDetailActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.custorm.CustomProgressDialog;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的帖子
 */
public class HouseMyTzAdapter extends MyBaseAdapter implements AppCallInvoke{
	/**
	 * Rows in display order; getView and the click handlers index it with the list position
	 * directly, with no header offset.
	 */
	private List<HouseQyChildOneBean> mlist = new ArrayList<HouseQyChildOneBean>();
    /**
     * Shared layout params sized to the full screen width, applied to every row's root so the
     * visible part of each row fills the screen inside its horizontal scroller.
     */
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppConfig.getScreenWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
    /**
     * Created on first use by showDialog and reused for every later delete request.
     */
    private CustomProgressDialog mDialog;
    /**
     * Index of the row that a delete reply refers to. It is looked up again from the post id of
     * that request when its reply arrives, and is -1 when the row is no longer in the list.
     */
    private int mPosition;
    
	public HouseMyTzAdapter(Context c) {
		super(c);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public HouseQyChildOneBean getItem(int position) {
		return mlist.get(position);
	}

	/**
	 * Every row reports id 0, so row ids can't tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Appends to the end of the list; a null list is ignored and causes no refresh.
	 */
	public void addData(List<HouseQyChildOneBean> ls){
		if(ls != null){
			mlist.addAll(ls);
			notifyDataSetChanged();
		}
	}
	
	public void clearAll(){
		if(mlist != null){
			mlist.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Reuses the holder stored in the view's tag when a recycled view is passed in, otherwise
	 * inflates the row and caches its child views once. Listeners are set again on each call
	 * because the same view may now show a different position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = mLayoutInflater.inflate(R.layout.house_ye_child_two_item_layout, null);
            
            holderView.scroll = (HorizontalScrollView) convertView.findViewById(R.id.my_cz_hscrollview_root_id);
            holderView.root = (LinearLayout) convertView.findViewById(R.id.my_cz_root_id);
            holderView.delete = (TextView) convertView.findViewById(R.id.right_my_cz_item_delete_id);
            holderView.edit = (TextView) convertView.findViewById(R.id.right_my_cz_item_edit_id);
            holderView.title = (TextView) convertView.findViewById(R.id.yz_child_two_title_id);
            holderView.time = (TextView) convertView.findViewById(R.id.yz_child_two_time_id);
            holderView.num = (TextView) convertView.findViewById(R.id.yz_child_two_num_id);
            holderView.statu = (TextView) convertView.findViewById(R.id.yz_child_two_sh_id);
            // Done only at inflation, since a recycled view keeps the width it was given.
            holderView.root.setLayoutParams(lp);
            convertView.setTag(holderView);
        }else{
        	holderView = (HolderView) convertView.getTag();
        }
        holderView.root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HouseQyChildOneBean item = getItem(position);
				Intent in = new Intent();
				Bundle bu = new Bundle();
				bu.putString("id", item.getID());
				in.putExtras(bu);
				in.setClass(mContext, HouseYzDetailActivity.class);
				v.getContext().startActivity(in);
				// Runs the transition animation on the hosting screen, so the adapter's context
				// must be an Activity or this cast fails.
				ActivityStartAndFinshAnimation.stackAnimation((Activity)mContext);
			}
		});
        
        holderView.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stored before the request is sent because deleteSuccess removes the row at this
				// index.
				mPosition = position;
				sendCmdDelete(mlist.get(position).getID());
			}
		});
        
        // The edit handler reads the position back from this tag, which is rewritten on every bind
        // so a recycled view never points at its old row.
        holderView.edit.setTag(position);
        holderView.edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				Intent in=new Intent();
				Bundle bu=new Bundle();
				bu.putString("id", mlist.get(pos).getID());
				in.putExtras(bu);
				in.putExtra("edit", true);
				in.putExtra("type", 1);
				in.setClass(mContext, HouseQyFbActivity.class);
				((MyBaseActivity)mContext).startActivity(in);
			}
		});
        
        //复位滑动
        if(holderView.scroll.getScrollX() != 0){
        	// A recycled row may still be scrolled sideways, so it is snapped back to the start
        	// before new data is shown.
        	holderView.scroll.scrollTo(0, 0);
        }
		
        holderView.title.setText(mlist.get(position).getTitle());
        holderView.time.setText(AppConfig.getFormatTime(mlist.get(position).getIntime(), "yyyy-MM-dd HH:mm"));
        holderView.num.setText(mlist.get(position).getReplyCount());
        holderView.statu.setVisibility(View.VISIBLE);
        // State 0 shows pending review, 2 shows cancelled, and any other value, including
        // negatives, shows approved.
        int state = mlist.get(position).getState();
        if(state == 0){
        	holderView.statu.setText("待审核");
        }else if(state == 2){
        	holderView.statu.setText("已取消");
        }else{
        	holderView.statu.setText("审核通过");
        }
        
        return convertView;
	}
	
	public class HolderView{
    	private HorizontalScrollView scroll;
    	private LinearLayout root;
    	private TextView title;
    	private TextView delete;
    	private TextView edit;
    	private TextView time;
    	private TextView num;
    	private TextView statu;
    }

	/**
	 * Lazily builds the progress dialog once with a cancel hook that does nothing, then shows it
	 * on every call.
	 */
	public void showDialog(){
		if(mDialog == null){
			mDialog = CustomProgressDialog.createDialog(mContext);
			mDialog.setOnCancelProGress(new CustomProgressDialog.onCencalProGress() {
				
				@Override
				public void dissmis() {
					
				}
			});
		}
		mDialog.show();
	}
	
	/**
	 * Does nothing when no dialog was ever created or it is already hidden, so both reply paths
	 * can call it unconditionally.
	 */
	private void dissMisDialog(){
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
		}
	}
	
	//删除帖子
	protected void sendCmdDelete(String id) {
		// The dialog stays up until invokeSeccess or invokeError closes it.
		showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		// The post id goes in the id query parameter, and the reply type is given as
		// MyFavDeleteReqpest, the type invokeSeccess casts the reply to.
		at.getRequestDelete(MyFavDeleteReqpest.class,
                HttpUrl.mBbsSub1 + "?id="+id, "delete");
		// Held in a final local so the callback can read the id of this request even after later
		// taps have changed mPosition.
		final String deleteId = id;
        at.setAppCallInvoke(new DeleteCallInvoke(this) {
			@Override
			void answered() {
				mPosition = indexOfId(deleteId);
			}
		});
    }

	/**
	 * Linear scan for the first row whose id equals the given id; returns -1 for a null id, an
	 * empty list or no match.
	 */
	private int indexOfId(String id){
		for(int i = 0; i < mlist.size(); i++){
			if(id != null && id.equals(mlist.get(i).getID())){
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		dissMisDialog();
		if(data != null){
			// The cast relies on the reply being a MyFavDeleteReqpest, the type named when the
			// request was built.
			MyFavDeleteReqpest md = (MyFavDeleteReqpest)data;
			// A false state leaves the list unchanged and only shows a failure toast.
			if(md.isState()){
				DebugUntil.createInstance().toastStr("删除成功！");
				deleteSuccess();
			}else{
				DebugUntil.createInstance().toastStr("删除失败！");
			}
		}
	}
	
	public void deleteSuccess(){
		// An index of -1 or one past the end skips the removal; with three rows, both -1 and 3
		// remove nothing.
		if(mPosition >= 0 && mPosition < mlist.size()){
			mlist.remove(mPosition);
		}
		// Notifies even when nothing was removed, which redraws the list unchanged.
		notifyDataSetChanged();
	}
	
	@Override
	public void invokeError(int code) {
		dissMisDialog();
	}

	@Override
	public void invokeType(String type) {
		
	}

}
