/*
 * Binds news items to rows with a title, description, date, comment count and an optional
 * thumbnail. getView picks a title style from the item's type and hides the thumbnail block when
 * the item has no face path. textMostNum then checks the laid-out title after the row is bound.
 * Rows are recycled through the HolderView kept in each view's tag.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.zx.HouseZxItemBean;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HouseZxAdapter extends MyBaseAdapter {

	private List<HouseZxItemBean> list = new ArrayList<HouseZxItemBean>();

	public HouseZxAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HouseZxItemBean getItem(int position) {
		return list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void addData(List<HouseZxItemBean> items) {
		if (items != null) {
			list.addAll(items);
			notifyDataSetChanged();
		}
	}

	public void clearAll() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView h = null;
		if (convertView == null) {
			h = new HolderView();
			convertView = mLayoutInflater.inflate(
					R.layout.house_zx_item_layout, null);
			h.img = (ImageView) convertView.findViewById(R.id.zx_item_img_id);
			h.title = (TextView) convertView
					.findViewById(R.id.zx_item_title_id);
			h.content = (TextView) convertView
					.findViewById(R.id.zx_item_content_id);
			h.time = (TextView) convertView.findViewById(R.id.zx_item_time_id);
			h.num = (TextView) convertView.findViewById(R.id.zx_item_num_id);
			h.tj = (TextView) convertView.findViewById(R.id.zx_item_tj_id);
			h.imgroot = (LinearLayout) convertView
					.findViewById(R.id.img_root_id);
			convertView.setTag(h);
		} else {
			h = (HolderView) convertView.getTag();
		}
		String temp = list.get(position).getTitle();
		int type = list.get(position).getType();
		// Type 0 shows the plain title. Type 1 passes false, true to AppConfig.setNewText, and any
		// other type passes true, true.
		if (type == 0) {
			h.title.setText(temp);
		} else if (type == 1) {
			h.title.setText(AppConfig.setNewText(mContext, temp, false, true));
		} else {
			h.title.setText(AppConfig.setNewText(mContext, temp, true, true));
		}
		textMostNum(h);
		h.time.setText(AppConfig.getFormatTime(list.get(position).getIntime(),
				"yyyy-MM-dd"));
		h.content.setText(list.get(position).getDescription());
		// Appending "" turns the count into a String, because setText(int) would read the number
		// as a resource id.
		h.num.setText(list.get(position).getCommentCount() + "");
		String face = list.get(position).getFace();
		// An empty face collapses the whole image block with GONE. A recycled row therefore has to
		// be set back to VISIBLE when its new item has a face.
		if (StringUtil.isEmptyString(face)) {
			h.imgroot.setVisibility(View.GONE);
		} else {
			h.imgroot.setVisibility(View.VISIBLE);
			display(HttpUrl.PATH + face, h.img);
		}

		return convertView;
	}

	private class HolderView {
		private ImageView img;
		private TextView title, content, time, num, tj;
		LinearLayout imgroot;
	}

	// hides the description once the title wraps to more than one line
	private void textMostNum(final HolderView view) {
		// The check is posted so it runs after the new text has been laid out. Before layout,
		// getLineCount can still report the old line count or zero.
		view.title.post(new Runnable() {
			@Override
			public void run() {
				if (view.title.getLineCount() > 1) {
					// INVISIBLE is used rather than GONE, so the description keeps its space in
					// the row.
					view.content.setVisibility(View.INVISIBLE);
				} else {
					view.content.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
