/*
 * Lists the user's own house listings as rows and sends delete, refresh, take-offline and
 * put-online requests for them. getView binds each MyEsfBean to a recycled row, formats its price,
 * status and distance, and wires per-row click handlers that call the sendCmd methods. Each
 * request shows the shared progress dialog. Refresh, offline and online register this adapter as
 * the callback, while delete registers a DeleteCallInvoke subclass. invokeType stores the
 * request's type string, and invokeSeccess branches on it to change an item's state or remove a
 * row before redrawing. mPosition and mRequestType are single fields shared by every request.
 */
package com.caldemex.houseproperty.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.tool.AppCallInvoke;
import com.android.volley.tool.AppStringRequestTool;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.fav.MyFavDeleteReqpest;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.user.MyEsfBean;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.HouseEsDetailActivity;
import com.caldemex.houseproperty.ui.activity.HouseEsIssuseActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.custorm.CustomProgressDialog;
import com.caldemex.houseproperty.ui.custorm.CustomProgressDialog.onCencalProGress;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HouseMyEsAdapter extends MyBaseAdapter implements
		AppCallInvoke {

	/**
	 * Backing list; getView reads row n from index n, and every mutation is followed by
	 * notifyDataSetChanged.
	 */
	private List<MyEsfBean> mlist = new ArrayList<MyEsfBean>();

	private CustomProgressDialog mDialog;
	/**
	 * Row of the last offline or online tap, or of the answered delete. Success callbacks change this
	 * row, so for offline and online it must still index the same item when the response arrives.
	 */
	private int mPosition;

	/**
	 * Type string of the current request, written by invokeType and read by invokeSeccess; it
	 * stays null until invokeType first runs.
	 */
	private String mRequestType;

	/**
	 * One params object shared by all rows, giving each row's root exactly the screen width.
	 */
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			AppConfig.getScreenWidth(), LinearLayout.LayoutParams.MATCH_PARENT);

	public HouseMyEsAdapter(Context c) {
		super(c);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public MyEsfBean getItem(int position) {

		return mlist.get(position - 1);
	}

	/**
	 * Appends to the existing rows rather than replacing them; a null list is ignored and triggers
	 * no redraw.
	 */
	public void addData(List<MyEsfBean> ls) {
		if (ls != null) {
			mlist.addAll(ls);
			notifyDataSetChanged();
		}
	}

	public void clearAll() {
		if (mlist != null) {
			mlist.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final HolderView holderView;
		if (convertView == null) {

			convertView = mLayoutInflater.inflate(
					R.layout.right_my_cz_item_layout, null);
			holderView = new HolderView();

			holderView.scroll = (HorizontalScrollView) convertView
					.findViewById(R.id.my_cz_hscrollview_root_id);

			holderView.root = (LinearLayout) convertView
					.findViewById(R.id.my_cz_root_id);
			holderView.delete = (TextView) convertView
					.findViewById(R.id.right_my_cz_item_delete_id);

			holderView.edit = (TextView) convertView
					.findViewById(R.id.right_my_cz_item_edit_id);
			holderView.refresh = (TextView) convertView
					.findViewById(R.id.right_my_cz_item_refresh_id);
			
			holderView.img = (ImageView) convertView
					.findViewById(R.id.news_item_img_id);
			holderView.title = (TextView) convertView
					.findViewById(R.id.news_item_title_id);
			holderView.qy = (TextView) convertView
					.findViewById(R.id.news_item_qy_id);
			holderView.area = (TextView) convertView
					.findViewById(R.id.news_item_area_id);
			holderView.jl = (TextView) convertView
					.findViewById(R.id.news_item_ql_id);
			holderView.jg = (TextView) convertView
					.findViewById(R.id.news_item_jg_id);
			holderView.statu = (TextView) convertView
					.findViewById(R.id.news_item_ql_sh_id);
			
			holderView.root.setLayoutParams(lp);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		
		// Looked up on every bind instead of being cached in the holder. Its tag records which
		// action a tap sends: 0 takes the item offline and 1 puts it online.
		final TextView xiaxian = (TextView) convertView
				.findViewById(R.id.right_my_cz_item_xiaxian_id);
		
		display(HttpUrl.PATH + mlist.get(position).getFace(), holderView.img, 0);
		holderView.title.setText(mlist.get(position).getTitle());
		holderView.qy.setText(mlist.get(position).getArea());
		holderView.area.setText(mlist.get(position).getAddress());
		
		int state = mlist.get(position).getState();
		
		// Reset to the take-offline defaults on every bind, because a recycled view may still
		// carry the put-online label and tag from an offline row.
		xiaxian.setText("下线");
		xiaxian.setTag(0);
		
		// State 0 is pending review, 2 is rejected and 1 is approved. Any other value, including
		// the 3 set after a successful take-offline, shows offline and switches the button to
		// put-online.
		if(state==0){
			holderView.statu.setText("待审核");
		}else if(state==2){
			holderView.statu.setText("审核不通过");
		}else if(state==1){
			holderView.statu.setText("审核通过");
		}else{
			holderView.statu.setText("已下线");
			xiaxian.setText("上线");
			xiaxian.setTag(1);
		}
		
		// The price string is parsed as an integer and scaled to units of ten thousand. For 25000,
		// pr is 2.5 and that figure is shown with 万元. For 8000, pr is 0.8 and the raw 8000 is
		// shown with 元. Exactly 10000 gives pr 1.0, which is not greater than 1, so it shows as
		// 10000 元.
		float pr = Integer.valueOf(mlist.get(position).getPrice()) / 10000f;
		if (pr > 1) {

			holderView.jg.setText(AppConfig.formatStringZero(pr
					+ "")
					+ "万元");
		} else {
			holderView.jg.setText(AppConfig.formatStringZero(mlist
					.get(position).getPrice() + "")
					+ "元");
		}

		// 获取距离
		String loc = mlist.get(position).getLocation();
		if (!StringUtil.isEmptyString(loc)) {

			// Expects "lon,lat" with both numbers having at least two integer digits, no leading
			// zero and a fractional part. For example, "116.40,39.91" matches, but "0.5,1.2" and
			// "116,39" do not and leave the distance blank.
			String regEx = "^[1-9][0-9]+\\.[0-9]+,[1-9][0-9]+\\.[0-9]+$";

			Pattern pat = Pattern.compile(regEx);

			Matcher mat = pat.matcher(loc);
			if (mat.find()) {

				String[] l = loc.split(",");

				double lon = Double.parseDouble(l[0]);
				double lat = Double.parseDouble(l[1]);

				// LatLng takes latitude first, so the stored "lon,lat" order is swapped when p2 is
				// built; p1 is the device position held in HousePropertyApplication.
				LatLng p1 = new LatLng(HousePropertyApplication.lat,
						HousePropertyApplication.lot);
				LatLng p2 = new LatLng(lat, lon);
				double dis = DistanceUtil.getDistance(p1, p2);
				// DistanceUtil returns metres, so the value is shown in kilometres to two
				// decimals; 2345.6 m becomes "2.35千米".
				holderView.jl.setText(String.format("%.2f", (dis / 1000))
						+ "千米");
			} else {

				holderView.jl.setText("");
			}
		} else {

			holderView.jl.setText("");
		}

		// Listeners are recreated on every bind so that each one captures the row's current
		// position rather than the one the recycled view was first built for.
		holderView.root.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				Bundle bu = new Bundle();
				bu.putString("id", mlist.get(position).getID());
				in.putExtras(bu);
				in.setClass(v.getContext(), HouseEsDetailActivity.class);
				v.getContext().startActivity(in);
				ActivityStartAndFinshAnimation.stackAnimation(((Activity) v
						.getContext()));
			}
		});

		holderView.delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCmdDelete(mlist.get(position).getID());
			}
		});
		
		holderView.refresh.setTag(position);
		
		holderView.refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendCmdRefresh(mlist.get(position).getID());
			}
		});
		
		xiaxian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPosition = position;
				// The tag set during this bind decides the action; mPosition is recorded first
				// because the success callback updates that index.
				if((Integer)xiaxian.getTag()==1){
					sendCmdShangxian(mlist.get(position).getID());
				}else{
					sendCmdXiaxian(mlist.get(position).getID());
				}
			}
		});
		
		holderView.edit.setTag(position);
		
		holderView.edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The row index comes from the tag refreshed on each bind, not from the captured
				// position.
				int pos = (Integer)v.getTag();
				Intent in = new Intent();
				in.putExtra("rightedit", true);
				in.putExtra("id",mlist.get(pos).getID());
				in.putExtra("num", 1);
				in.setClass(mContext, HouseEsIssuseActivity.class);
				((MyBaseActivity)mContext).startThisActivity(in);
			}
		});
		
		// Scrolls a recycled row back to its start so that it doesn't keep the horizontal offset
		// left by a previous row.
		if (holderView.scroll.getScrollX() != 0) {
			holderView.scroll.scrollTo(0, 0);
		}
		return convertView;
	}

	/**
	 * The dialog is created once and reused by every request. Its cancel hook does nothing, so
	 * cancelling only hides the dialog.
	 */
	public void showDialog() {
		if (mDialog == null) {
			mDialog = CustomProgressDialog.createDialog(mContext);
			mDialog.setOnCancelProGress(new onCencalProGress() {
				@Override
				public void dissmis() {

				}
			});
		}
		mDialog.show();
	}

	private void dissMisDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * The delete reply is handled by a DeleteCallInvoke subclass whose answered() finds the row by
	 * id, since rows may have moved since the tap.
	 */
	protected void sendCmdDelete(final String id) {
		showDialog();
		AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
		at.getRequestDelete(
				MyFavDeleteReqpest.class,
				HttpUrl.mEsHouse + "?UserID="
						+ SharedPreferencesUtil.getInstance().getUserId() + "&id="
						+ id, "delete");
		at.setAppCallInvoke(new DeleteCallInvoke(this) {
			@Override
			void answered() {
				// The reply acts on the row of this request's id, wherever it is now.
				mPosition = -1;
				// No break, so the last match wins. If the id is no longer listed, mPosition stays
				// -1 and deleteSuccess removes nothing.
				for (int i = 0; i < mlist.size(); i++) {
					if (id.equals(mlist.get(i).getID())) {
						mPosition = i;
					}
				}
			}
		});
	}
	
	 /**
	  * Refresh and take-offline post to the same updateRefresh + id URL, differing in the int
	  * argument (1 vs 2) and in the type string that invokeSeccess branches on.
	  */
	 protected void sendCmdRefresh(String id){
		 showDialog();
			AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
			at.getPost(
					String.class,
					HttpUrl.updateRefresh + id,
					null, 1, "refresh");
			at.setAppCallInvoke(this);
	 }
	 
	 protected void sendCmdXiaxian(String id){
		 showDialog();
		 AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
			at.getPost(
					String.class,
					HttpUrl.updateRefresh + id,
					null, 2, "xianxian");
			at.setAppCallInvoke(this);
	 }
	 
	 protected void sendCmdShangxian(String id){
		 showDialog();
		 AppStringRequestTool<IRespone> at = new AppStringRequestTool<IRespone>();
			at.getPost(
					String.class,
					HttpUrl.updateRefresh + "?up=true&id="+id,
					null, 2, "shangxian");
			at.setAppCallInvoke(this);
	 }

	/**
	 * Dismisses the dialog, then branches on the type from invokeType; a null type would throw at
	 * equals. After a refresh the list is only redrawn.
	 */
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		dissMisDialog();
		if(mRequestType.equals("refresh")){
				DebugUntil.createInstance().toastStr("刷新成功！");
				notifyDataSetChanged();
		}else if(mRequestType.equals("xianxian")){
				// State 3 falls into getView's else branch, so the row shows offline and offers
				// put-online.
				mlist.get(mPosition).setState(3);
				notifyDataSetChanged();
		}else if(mRequestType.equals("shangxian")){
			// State 0 shows the row as pending review again.
			mlist.get(mPosition).setState(0);
			notifyDataSetChanged();
		}else{
			// Every other type, including "delete", is treated as a delete reply whose state flag
			// decides between removing the row and a failure toast.
			if (data != null) {
				MyFavDeleteReqpest md = (MyFavDeleteReqpest) data;
				if (md.isState()) {
					DebugUntil.createInstance().toastStr("删除成功！");
					deleteSuccess();
				} else {
					DebugUntil.createInstance().toastStr("删除失败！");
				}
			}
		}
	}

	/**
	 * Removes the row at mPosition, which the delete callback located by id; -1 leaves the list
	 * intact but still redraws.
	 */
	public void deleteSuccess() {
		if (mPosition >= 0) {
			mlist.remove(mPosition);
		}
		notifyDataSetChanged();
	}

	/**
	 * On error only the dialog is closed; no item state changes.
	 */
	@Override
	public void invokeError(int code) {
		dissMisDialog();
	}

	private class HolderView {
		private HorizontalScrollView scroll;
		private LinearLayout root;
		private TextView delete;
		private TextView edit;
		private TextView refresh;

		private ImageView img;
		private TextView title;
		private TextView qy;
		private TextView area;
		private TextView jl;
		private TextView jg;
		
		private TextView statu;
	}

	/**
	 * Must run before invokeSeccess for the same request, because invokeSeccess reads only this
	 * stored type.
	 */
	@Override
	public void invokeType(String type) {
		this.mRequestType = type;
	}
}
