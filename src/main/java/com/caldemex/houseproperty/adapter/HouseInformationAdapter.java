/*
 * Lists the user's messages in horizontally scrolling rows that each have a delete view. A row
 * shows a title, a date and a read marker; tapping the row opens the detail screen and marks it
 * read, and tapping delete sends a delete request for that row's id. The adapter is also the
 * request callback: sendCmdDelete shows a progress dialog and issues the request, and the callback
 * object's answered() stores the id in mDeleteId. invokeSeccess then closes the dialog and, on a
 * positive state, removes the row with that id through deleteSuccess. Errors only close the
 * dialog.
 */
package com.caldemex.houseproperty.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.caldemex.houseproperty.framework.information.MyInformationBean;
import com.caldemex.houseproperty.ui.activity.HouseMyInformationDetailActivity;
import com.caldemex.houseproperty.ui.custorm.CustomProgressDialog;
import com.caldemex.houseproperty.util.ActivityStartAndFinshAnimation;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.DebugUntil;
import com.caldemex.houseproperty.util.sharepreferences.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class HouseInformationAdapter extends MyBaseAdapter implements
		AppCallInvoke {
	private List<MyInformationBean> mList = new ArrayList<MyInformationBean>();
	/**
	 * One params object is shared by all rows, forcing each row's root to exactly one screen
	 * width.
	 */
	private LinearLayout.LayoutParams mLp = new LinearLayout.LayoutParams(
			AppConfig.getScreenWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
	/**
	 * Created lazily on the first showDialog and reused after that.
	 */
	private CustomProgressDialog mDialog;
	/** Id of the row that the delete reply being handled belongs to. */
	private String mDeleteId;

	public HouseInformationAdapter(Context c) {
		super(c);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MyInformationBean getItem(int position) {
		return mList.get(position);
	}

	public void addData(List<MyInformationBean> list) {
		if (list != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void clearAll() {
		if (mList != null) {
			mList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null) {
			holder = new HolderView();
			convertView = mLayoutInflater.inflate(
					R.layout.right_information_item_layout, null);
			holder.root = (LinearLayout) convertView
					.findViewById(R.id.my_cz_root_id);
			holder.root.setLayoutParams(mLp);
			holder.scroll = (HorizontalScrollView) convertView
					.findViewById(R.id.my_cz_hscrollview_root_id);
			holder.delete = (TextView) convertView
					.findViewById(R.id.right_my_cz_item_delete_id);
			holder.txt = (TextView) convertView
					.findViewById(R.id.right_information_txt_id);
			holder.time = (TextView) convertView
					.findViewById(R.id.right_information_time_id);
			holder.img = (ImageView) convertView
					.findViewById(R.id.right_information_img_id);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		holder.txt.setText(mList.get(position).getTitle());
		// The intime value is shown as a yyyy-MM-dd date.
		holder.time.setText(AppConfig.getFormatTime(mList.get(position)
				.getIntime(), "yyyy-MM-dd"));
		// Read and unread beans select different background drawables. The tap handler below flips
		// the flag and refreshes, so the marker changes at once.
		boolean isRead = mList.get(position).isIsRead();
		if (isRead) {
			holder.img.setBackgroundResource(R.drawable.right_my_xx_no);
		} else {
			holder.img.setBackgroundResource(R.drawable.right_my_xx_yes);
		}
		// Both listeners are replaced on every bind, so a recycled view always acts on its current
		// position.
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", mList.get(position).getID());
				intent.setClass(v.getContext(),
						HouseMyInformationDetailActivity.class);
				// mContext is cast to Activity for the transition animation, so the adapter must
				// be built with an Activity context or the cast fails.
				mContext.startActivity(intent);
				ActivityStartAndFinshAnimation
						.stackAnimation((Activity) mContext);
				// The read flag is set only on the local bean, and nothing is sent to the server
				// here.
				mList.get(position).setIsRead(true);
				notifyDataSetChanged();
			}
		});
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCmdDelete(mList.get(position).getID());
			}
		});
		// A recycled row can keep the scroll offset of the row it last showed, so it is moved back
		// to the start before reuse.
		if (holder.scroll.getScrollX() != 0) {
			holder.scroll.scrollTo(0, 0);
		}
		return convertView;
	}

	/**
	 * 弹出进度框
	 */
	public void showDialog() {
		// The cancel callback does nothing, so cancelling only hides the dialog.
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

	/**
	 * 关闭进度框
	 */
	private void dissMisDialog() {
		// It dismisses only while the dialog is showing, so both the success and the error paths
		// can call it.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * 提交删除我的信息
	 * 
	 * @param id
	 */
	protected void sendCmdDelete(String id) {
		showDialog();
		AppStringRequestTool<IRespone> requestTool = new AppStringRequestTool<IRespone>();
		// The URL takes the form mMyXX?UserID=<stored user id>&id=<row id>, with
		// MyFavDeleteReqpest as the response class and "delete" as the tag.
		requestTool.getRequestDelete(MyFavDeleteReqpest.class,
				new StringBuilder(String.valueOf(HttpUrl.mMyXX)).append("?UserID=")
						.append(SharedPreferencesUtil.getInstance().getUserId())
						.append("&id=").append(id).toString(), "delete");
		// The id is copied into a final local so the anonymous callback captures the id of this
		// particular request.
		final String deleteId = id;
		// answered() is the only place mDeleteId is set, and deleteSuccess depends on that value
		// to find the row.
		requestTool.setAppCallInvoke(new DeleteCallInvoke(this) {
			@Override
			void answered() {
				mDeleteId = deleteId;
			}
		});
	}

	@Override
	public void invokeSeccess(IRespone data, String... args) {
		dissMisDialog();
		// When the reply is null, only the dialog is closed: no toast is shown and the list is
		// unchanged. The cast relies on the response class passed to the request.
		if (data != null) {
			MyFavDeleteReqpest response = (MyFavDeleteReqpest) data;
			if (response.isState()) {
				DebugUntil.createInstance().toastStr("删除成功！");
				deleteSuccess();
			} else {
				DebugUntil.createInstance().toastStr("删除失败！");
			}
		}
	}

	/**
	 * Only the first matching row is removed. If mDeleteId is null or matches no row, nothing is
	 * removed, but the list is still refreshed.
	 */
	public void deleteSuccess() {
		// The row is found by the id that the reply belongs to, not by its index.
		for (int i = 0; i < mList.size(); i++) {
			if (mDeleteId != null && mDeleteId.equals(mList.get(i).getID())) {
				mList.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void invokeError(int code) {
		// On failure no message is shown and the list keeps the row.
		dissMisDialog();
	}

	@Override
	public void invokeType(String type) {

	}

	private class HolderView {
		private LinearLayout root;
		private HorizontalScrollView scroll;
		/** 删除 */
		private TextView delete;
		TextView txt, time;
		ImageView img;
	}

}
