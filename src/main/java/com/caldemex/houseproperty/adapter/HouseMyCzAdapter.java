/*
 * Backs a list of the user's rental listings, where each row is a horizontal scroll view holding
 * the listing summary plus delete, edit, refresh and online/offline buttons. Taps on the buttons
 * show a progress dialog and send an HTTP request through AppStringRequestTool. The adapter itself
 * is the callback for refresh, offline and online, while delete gets a DeleteCallInvoke wrapper.
 * invokeType stores the action string in mRequestType, and invokeSeccess branches on it. The
 * mPosition field carries the affected row from the tap or delete callback into that reply
 * handling, where rows change state or are removed.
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.IRespone;
import com.caldemex.houseproperty.framework.fav.MyFavDeleteReqpest;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.user.MyEsfBean;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.HouseCzIssuseActivity;
import com.caldemex.houseproperty.ui.activity.HouseZfDetailActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.ui.custorm.CustomProgressDialog;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.StringUtil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的出租房源adapter
 */
public class HouseMyCzAdapter extends MyBaseAdapter implements AppCallInvoke{
	/**
	 * Backing list; getCount and getView index it directly by position.
	 */
	private List<MyEsfBean> mlist = new ArrayList<MyEsfBean>();
	private CustomProgressDialog mDialog;
	private String mRequestType;
	/**
	 * Row index used by the online/offline and delete replies. Every request shares this one
	 * field, so it holds the row of the latest tap.
	 */
	private int mPosition; 
	public HouseMyCzAdapter(Context mContext) {
		super(mContext);
	}
	
	@Override
	public int getCount() {
		return mlist.size();
	}
	@Override
	public MyEsfBean getItem(int position) {
		return mlist.get(position-1);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Appends rather than replaces; a null list is ignored and no redraw happens.
	 */
	public void addData(List<MyEsfBean> list){
		if(list != null){
			mlist.addAll(list);
			notifyDataSetChanged();
		}
	}
	public void clearAll(){
		if(mlist != null){
			mlist.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		HolderView holderView = null;
		if(view == null){
			view = mLayoutInflater.inflate(R.layout.right_my_cz_item_layout, null);
			holderView = new HolderView();
			holderView.scroll = (HorizontalScrollView) view.findViewById(R.id.my_cz_hscrollview_root_id);
			holderView.root = (LinearLayout) view.findViewById(R.id.my_cz_root_id);
			holderView.img = (ImageView) view.findViewById(R.id.news_item_img_id);
			holderView.title = (TextView) view.findViewById(R.id.news_item_title_id);
			holderView.qy = (TextView) view.findViewById(R.id.news_item_qy_id);
			holderView.area = (TextView) view.findViewById(R.id.news_item_area_id);
			holderView.jl = (TextView) view.findViewById(R.id.news_item_ql_id);
			holderView.jg = (TextView) view.findViewById(R.id.news_item_jg_id);
			holderView.delete = (TextView) view.findViewById(R.id.right_my_cz_item_delete_id);
			holderView.edit = (TextView) view.findViewById(R.id.right_my_cz_item_edit_id);
			holderView.refresh = (TextView) view.findViewById(R.id.right_my_cz_item_refresh_id);
			holderView.statu = (TextView) view.findViewById(R.id.news_item_ql_sh_id);
			// Makes the row content exactly one screen wide inside the horizontal scroll view, so
			// any other children in that scroll view are only reached by scrolling.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppConfig.getScreenWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
			holderView.root.setLayoutParams(lp);
			view.setTag(holderView);
		}else{
			holderView = (HolderView) view.getTag();
		}
		// Looked up on every bind rather than cached in the holder.
		final TextView xiaxian = (TextView) view.findViewById(R.id.right_my_cz_item_xiaxian_id);
		// Listeners are recreated on each bind so they capture this bind's position rather than
		// the one the recycled view was first built for.
		holderView.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("id", mlist.get(position).getID());
				intent.putExtras(bundle);
				intent.setClass(v.getContext(), HouseZfDetailActivity.class);
				v.getContext().startActivity(intent);
				ActivityStartAndFinshAnimation.stackAnimation((Activity) v.getContext());
			}
		});
		holderView.edit.setTag(position);
		holderView.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				Intent intent = new Intent();
				intent.putExtra("rightedit", true);
				intent.putExtra("id", mlist.get(pos).getID());
				intent.putExtra("num", 1);
				intent.setClass(mContext, HouseCzIssuseActivity.class);
				((MyBaseActivity) mContext).startThisActivity(intent);
			};
		});
		// The image URL is the server path prefix joined to the listing's face value.
		display(HttpUrl.PATH + mlist.get(position).getFace(), holderView.img, 0);
		holderView.title.setText(mlist.get(position).getTitle());
		holderView.qy.setText(mlist.get(position).getArea());
		int state = mlist.get(position).getState();
		// Text and tag are reset on every bind; otherwise a recycled row that last showed an
		// offline listing would keep "上线" and tag 1.
		xiaxian.setText("下线");
		xiaxian.setTag(0);
		// State 0, 1 and 2 are review states. Any other value, including the 3 written after going
		// offline, counts as offline and turns the button into "上线" with tag 1.
		if (state == 0) {
			holderView.statu.setText("待审核");
		} else if(state == 2){
			holderView.statu.setText("审核不通过");
		}else if(state == 1){
			holderView.statu.setText("审核通过");
		}
		else{
			holderView.statu.setText("已下线");
			xiaxian.setText("上线");
			xiaxian.setTag(1);
		}
		if (!StringUtil.isEmptyString(mlist.get(position).getLocation())) {
			String location = mlist.get(position).getLocation();
			// Requires two decimals that each start with 1-9 and have at least two integer digits,
			// e.g. "116.40,39.90". A value like "8.5,39.9" fails and the distance stays blank.
			Pattern pattern  = Pattern.compile("^[1-9][0-9]+\\.[0-9]+,[1-9][0-9]+\\.[0-9]+$");
			Matcher matcher = pattern.matcher(location);
			if (matcher.find()) {
				// 位置格式为 "经度,纬度"
				String[] lat = location.split(",");
				double d1 = Double.parseDouble(lat[0]);
				double d2 = Double.parseDouble(lat[1]);
				// The current position comes from the application's static lat and lot fields.
				LatLng p1 = new LatLng(HousePropertyApplication.lat,HousePropertyApplication.lot);
				// LatLng takes latitude first, so the second field goes first. DistanceUtil
				// returns metres, so 1534.6 is shown as "1.53千米".
				LatLng p2 = new LatLng(d2, d1);
				double distance = DistanceUtil.getDistance(p1, p2);
				holderView.jl.setText(String.format("%.2f", distance / 1000) + "千米");
			}else{
				holderView.jl.setText("");
			}
		}else{
			holderView.jl.setText("");
		}
		holderView.area.setText(mlist.get(position).getAddress());
		// Prices above 10000 are shown in 万元: "25000" gives 2.5 and "15000" gives 1.5. A price
		// that is not numeric throws NumberFormatException.
		float a = Integer.valueOf(mlist.get(position).getPrice()) / 10000f;
		// The test is strictly greater than one, so a price of exactly 10000 gives a = 1 and is
		// shown as "10000元".
		if (a > 1) {
			holderView.jg.setText(AppConfig.formatStringZero(a + "") + "万元");
		} else {
			holderView.jg.setText(AppConfig.formatStringZero(mlist.get(position).getPrice()) + "元");
		}
		holderView.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCmdDelete(mlist.get(position).getID());
			}
		});
		holderView.refresh.setTag(position);
		holderView.refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCmdRefresh(mlist.get(position).getID());
			}
		});
		xiaxian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is recorded before sending so the reply knows which listing's state to
				// change.
				mPosition = position;
				// Tag 1 was set by the bind for offline listings, so tapping brings the listing
				// back online; tag 0 takes it offline.
				if ((Integer)xiaxian.getTag() == 1) {
					sendCmdShangxian(mlist.get(position).getID());
				} else {
					sendCmdXiaxian(mlist.get(position).getID());
				}
			}
		});
		// A recycled row may still be scrolled to show its buttons; it is reset so every bind
		// starts with the content in view.
		if (holderView.scroll.getScrollX() != 0) {
			holderView.scroll.scrollTo(0, 0);
		}
		return view;
	}
	@SuppressWarnings("unused")
	private class HolderView{
		private TextView qy, jg, jl, delete, edit, refresh, statu;
		private ImageView img;
		private TextView title, area;
		private HorizontalScrollView scroll;
		private LinearLayout root;
	}
	
	/**
	 * The dialog is created once, reused for every request, and its cancel callback does nothing.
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
	 * Only dismisses a dialog that exists and is showing, so error and success paths can call it
	 * unconditionally.
	 */
	private void dissMisDialog(){
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
		}
	}
	// 删除
	protected void sendCmdDelete(final String id) {
		showDialog();
		AppStringRequestTool<IRespone> request = new AppStringRequestTool<IRespone>();
		request.getRequestDelete(MyFavDeleteReqpest.class, HttpUrl.mEsHouse+"?UserID="+SharedPreferencesUtil.getInstance().getUserId()+"&id="+id, "delete");
		request.setAppCallInvoke(new DeleteCallInvoke(this) {
			@Override
			void answered() {
				// The reply acts on the row of this request's id, wherever it is now.
				mPosition = -1;
				// No break: if ids repeat, the last match wins. If the row is gone, mPosition
				// stays -1, and deleteSuccess then removes nothing.
				for (int i = 0; i < mlist.size(); i++) {
					if (id.equals(mlist.get(i).getID())) {
						mPosition = i;
					}
				}
			}
		});
	}
	// 刷新
	protected void sendCmdRefresh(String id) {
		showDialog();
		AppStringRequestTool<IRespone> request = new AppStringRequestTool<IRespone>();
		// Refresh and offline post to the same URL with the id appended and differ in the numeric
		// argument. The final string matches what invokeSeccess compares mRequestType against.
		request.getPost(String.class, HttpUrl.updateRefresh+id, null, 1, "refresh");
		request.setAppCallInvoke(this);
	}
	// 下线
	protected void sendCmdXiaxian(String id) {
		showDialog();
		AppStringRequestTool<IRespone> request = new AppStringRequestTool<IRespone>();
		request.getPost(String.class, HttpUrl.updateRefresh+id, null, 2, "xianxian");
		request.setAppCallInvoke(this);

	}

	// 上线
	protected void sendCmdShangxian(String id) {
		showDialog();
		AppStringRequestTool<IRespone> request = new AppStringRequestTool<IRespone>();
		// Going online sends the id as a query string with up=true instead of appending it bare.
		request.getPost(String.class, HttpUrl.updateRefresh + "?up=true&id=" + id, null, 2, "shangxian");
		request.setAppCallInvoke(this);
	}
	
	@Override
	public void invokeSeccess(IRespone data, String... strings) {
		dissMisDialog();
		// Refresh changes no data and only confirms and redraws.
		if (mRequestType.equals("refresh")) {
			DebugUntil.createInstance().toastStr("刷新成功！");
			notifyDataSetChanged();
		} else if(mRequestType.equals("xianxian")){
			// Writing 3 makes the next bind take the offline branch; going online writes 0, so the
			// listing shows as awaiting review again.
			mlist.get(mPosition).setState(3);
			notifyDataSetChanged();
		} else if (mRequestType.equals("shangxian")){
			mlist.get(mPosition).setState(0);
			notifyDataSetChanged();
			
		} else {
			// Any action other than the three above is treated as a delete reply. Its body is cast
			// to MyFavDeleteReqpest, and its state flag decides between removing the row and a
			// failure toast.
			if (data != null) {
				MyFavDeleteReqpest deleteResponse = (MyFavDeleteReqpest) data;
				if (deleteResponse.isState()) {
					DebugUntil.createInstance().toastStr("删除成功！");
					deleteSuccess();
				} else {
					DebugUntil.createInstance().toastStr("删除失败！");
				}
			}	
		}

	}
	
	/**
	 * Removes the row at mPosition, which the delete callback set from the request id, and redraws
	 * even when nothing was removed.
	 */
	public void deleteSuccess() {
		if (mPosition >= 0) {
			mlist.remove(mPosition);
		}
		notifyDataSetChanged();
	}

	@Override
	public void invokeError(int eroCode) {
		dissMisDialog();
	}
	@Override
	public void invokeType(String action) {
		// Records which request a later success reply belongs to.
		mRequestType = action;
	}
}
