/*
 * Binds rental house beans to list rows that show title, layout, address, poster type, monthly
 * price, distance from the position stored in HousePropertyApplication, and a cover image. Data is
 * appended with addData and wiped with clearAll, and getView reuses each row's HolderView from its
 * tag. Price text and distance are worked out on each bind rather than stored.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.zf.ZfHouseBean;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HouseZfAdapter extends MyBaseAdapter {

	private List<ZfHouseBean> list = new ArrayList<ZfHouseBean>();

	public HouseZfAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ZfHouseBean getItem(int position) {
		return list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void addData(List<ZfHouseBean> items) {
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
		HolderView h;
		if (convertView == null) {
			h = new HolderView();
			convertView = mLayoutInflater.inflate(
					R.layout.house_news_item_layout, null);
			h.img = (ImageView) convertView.findViewById(R.id.news_item_img_id);
			h.title = (TextView) convertView
					.findViewById(R.id.news_item_title_id);
			h.qy = (TextView) convertView.findViewById(R.id.news_item_qy_id);
			h.area = (TextView) convertView.findViewById(R.id.news_item_area_id);
			h.jl = (TextView) convertView.findViewById(R.id.news_item_ql_id);
			h.jg = (TextView) convertView.findViewById(R.id.news_item_jg_id);
			h.st = (TextView) convertView
					.findViewById(R.id.news_item_statu_id);
			convertView.setTag(h);
		} else {
			h = (HolderView) convertView.getTag();
		}
		h.title.setText(list.get(position).getTitle());
		h.qy.setText(list.get(position).getApartment());
		h.area.setText(list.get(position).getAddress());
		// Any user type containing 个人 or 员工 is shown as 个人. Every other value, including an empty
		// one, is shown as 单位, and the label is wrapped in 【】.
		String st = list.get(position).getUserType();
		if (st.contains("个人") || st.contains("员工")) {
			st = "个人";
		} else {
			st = "单位";
		}
		h.st.setText("【" + st + "】");
		String price = list.get(position).getPrice();
		// An empty or "0" price shows 面议. Otherwise the integer price is divided by 10000: "25000"
		// gives 2.5 and shows 2.5万元/月. "8000" gives 0.8 and "10000" gives exactly 1.0, so both
		// show the raw price with 元/月.
		if (StringUtil.isEmptyString(price) || price.equals("0")) {
			h.jg.setText("面议");
		} else {
			float pr = Integer.valueOf(price);
			float num = pr / 10000.00f;
			if (num > 1) {
				h.jg.setText(num + "万元/月");
			} else {
				h.jg.setText(list.get(position).getPrice() + "元/月");
			}
		}
		String loc = list.get(position).getLocation();
		if (!StringUtil.isEmptyString(loc)) {
			// The location must be two positive decimals, longitude first, each with at least two
			// integer digits. "116.40,39.90" matches, while "9.5,39.9" or any negative value
			// leaves the distance blank.
			Pattern pat = Pattern
					.compile("^[1-9][0-9]+\\.[0-9]+,[1-9][0-9]+\\.[0-9]+$");
			Matcher mat = pat.matcher(loc);
			if (mat.find()) {
				String[] l = loc.split(",");
				double lon = Double.parseDouble(l[0]);
				double lat = Double.parseDouble(l[1]);
				LatLng p1 = new LatLng(HousePropertyApplication.lat,
						HousePropertyApplication.lot);
				// The string stores longitude first, but LatLng takes latitude first, so the
				// parsed pair is swapped here.
				LatLng p2 = new LatLng(lat, lon);
				double dis = DistanceUtil.getDistance(p1, p2);
				// DistanceUtil returns metres, so a distance of 1234.5 is shown as "1.23千米".
				h.jl.setText(String.format("%.2f", dis / 1000) + "千米");
			} else {
				h.jl.setText("");
			}
		} else {
			h.jl.setText("");
		}
		// displayEsf is used so that loading and failed covers show default_loading_news instead
		// of the account background.
		displayEsf(HttpUrl.PATH + list.get(position).getFace(), h.img);
		return convertView;
	}

	private class HolderView {
		private ImageView img;
		private TextView title, qy, area, jl, jg, st;
	}
}
