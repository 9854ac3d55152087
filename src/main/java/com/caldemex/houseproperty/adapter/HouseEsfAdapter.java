/*
 * Renders second-hand house listings, each row showing a title, layout, address, publisher type
 * and price. It also shows the distance from the coordinates held in HousePropertyApplication, an
 * image loaded through displayEsf, and a row of coloured tag labels built each time a row is
 * bound. setType changes only the price unit shown for amounts of ten thousand or less. Items are
 * appended with addData and removed with clearAll. Rows are recycled through a private holder
 * stored in the view's tag.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.esfhouse.EsfHouseBean;
import com.caldemex.houseproperty.framework.esfhouse.HouseColorTagBean;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.util.AppColorUtils;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HouseEsfAdapter extends MyBaseAdapter {

	private List<EsfHouseBean> list = new ArrayList<>();
	/**
	 * When 1, prices of ten thousand or less get a per-month unit; any other value shows a plain
	 * yuan unit.
	 */
	private int mType;

	public HouseEsfAdapter(Context c) {
		super(c);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public EsfHouseBean getItem(int position) {
		// Reads index position - 1, so the caller's position counts one ahead of the list's own
		// index, unlike getView.
		return list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void addData(List<EsfHouseBean> ls) {
		if (ls != null) {
			list.addAll(ls);
			notifyDataSetChanged();
		}
	}

	public void setType(int type) {
		mType = type;
	}

	public void clearAll() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.house_news_item_layout, null);
			holderView = new HolderView();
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
					.findViewById(R.id.news_item_statu_id);
			holderView.tag = (LinearLayout) convertView
					.findViewById(R.id.tag_root_id);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		holderView.title.setText(list.get(position).getTitle());
		holderView.qy.setText(list.get(position).getApartment());// 楼宇户型
		holderView.area.setText(list.get(position).getAddress());// 具体地址

		String userType = list.get(position).getUserType();
		// A type containing either marker string is shown as an individual; any other text,
		// including an empty one, is shown as an organisation.
		if (userType.contains("个人") || userType.contains("员工"))
			userType = "个人";
		else
			userType = "单位";
		holderView.statu.setText("【" + userType + "】");// 发布者类型

		String price = list.get(position).getPrice();
		if (!StringUtil.isEmptyString(price)) {
			// For example, "25000" gives 2.5, so the row shows 2.5 with the ten-thousand unit.
			// "8000" gives 0.8 and is shown as 8000 with the unit chosen by mType. Exactly "10000"
			// gives 1, which is not greater than 1, so it is shown in plain yuan.
			double temp = Double.parseDouble(price) / 10000;
			if (temp > 1) {
				holderView.jg.setText(AppConfig.formatStringZero(temp + "")
						+ "万元");
			} else {
				if (mType == 1)
					holderView.jg.setText(AppConfig.formatStringZero(price)
							+ "元/月");
				else
					holderView.jg.setText(AppConfig.formatStringZero(price)
							+ "元");
			}
		}

		// This runs after the price block, so it overwrites any amount already set there; "0"
		// first becomes a zero-yuan text and is then replaced.
		if (StringUtil.isEmptyString(price) || price.equals("0")) { // 当没有金额时显示面议
			holderView.jg.setText("面议");
		}

		String loc = list.get(position).getLocation();// 房源位置
		if (!StringUtil.isEmptyString(loc)) {
			// Requires two decimal numbers joined by a comma and nothing else, each with at least
			// two integer digits and a nonzero first digit. For example, "116.40,39.90" matches,
			// while "0.5,1.2" does not and leaves the distance blank.
			Pattern pat = Pattern
					.compile("^[1-9][0-9]+\\.[0-9]+,[1-9][0-9]+\\.[0-9]+$");
			Matcher mat = pat.matcher(loc);
			if (mat.find()) {
				String[] l = loc.split(",");
				// The first field is taken as longitude and the second as latitude, and LatLng
				// takes latitude first, so p2 swaps their order.
				double lon = Double.parseDouble(l[0]);
				double lat = Double.parseDouble(l[1]);
				LatLng p1 = new LatLng(HousePropertyApplication.lat,
						HousePropertyApplication.lot);
				LatLng p2 = new LatLng(lat, lon);
				double dis = DistanceUtil.getDistance(p1, p2);
				// DistanceUtil returns metres, which are converted to kilometres with two
				// decimals; 1534.6 m is shown as "1.53".
				String temp = String.format("%.2f", dis / 1000);
				holderView.jl.setText(temp + "千米");
			} else {
				holderView.jl.setText("");
			}
		} else {
			holderView.jl.setText("");
		}

		// A recycled row still holds the previous item's tags, so they must be removed before this
		// item's tags are added.
		holderView.tag.removeAllViews();

		displayEsf(HttpUrl.PATH + list.get(position).getFace(), holderView.img);
		List<HouseColorTagBean> colors = list.get(position).getTags();
		// With no tags the row returns early, after the image load has already been requested.
		if (colors == null || colors.size() <= 0)
			return convertView;
		else {
			for (int i = 0; i < colors.size(); i++) {
				String temp = colors.get(i).getName();

				TextView txt = new TextView(mContext);
				txt.setBackgroundResource(R.drawable.esf_tag_bg);
				int color = AppColorUtils.HextoColor(colors.get(i).getColor());
				// mutate() gives this view its own drawable state, so the stroke colour does not
				// spread to other views inflated from the same background resource.
				GradientDrawable p = (GradientDrawable) txt.getBackground().mutate();
				p.setStroke(mContext.getResources().getDimensionPixelSize(
						R.dimen.tags_padding_w_size), color);

				// The first tag keeps its default layout; every later tag gets a left margin to
				// space it from the one before.
				if (i != 0) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.leftMargin = mContext.getResources()
							.getDimensionPixelOffset(R.dimen.tags_leftmargin_size);
					txt.setLayoutParams(lp);
				}

				int padding = mContext.getResources().getDimensionPixelOffset(
						R.dimen.tags_padding_size);
				txt.setPadding(padding, padding, padding, padding);
				txt.setText(temp);
				txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				txt.setTextColor(color);
				holderView.tag.addView(txt);
			}
		}
		return convertView;
	}

	private class HolderView {
		private ImageView img;
		private TextView area;
		private TextView jl;
		private TextView jg;
		private TextView qy;
		private TextView statu;
		private TextView title;
		private LinearLayout tag;
	}
}
