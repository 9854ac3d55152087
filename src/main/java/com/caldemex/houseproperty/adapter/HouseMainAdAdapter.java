/*
 * Lists ad banners, each row holding a banner image and its title. Each image is loaded from
 * HttpUrl.PATH plus the item's banner path. When the load finishes, the listener resizes the image
 * view so the picture keeps its aspect ratio at full screen width. addData appends items and
 * clearAll empties the list, and both refresh the view.
 */
package com.caldemex.houseproperty.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.gg.HouseGgBean;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class HouseMainAdAdapter extends MyBaseAdapter {

	/**
	 * Rows in display order. getItem and getView index this list directly by position.
	 */
	private List<HouseGgBean> mList = new ArrayList<HouseGgBean>();

	public HouseMainAdAdapter(Context c) {
		super(c);
	}

	/**
	 * A null or empty list is ignored without a redraw. Anything else is appended after the
	 * existing banners.
	 */
	public void addData(List<HouseGgBean> ls) {
		if (ls != null && ls.size() > 0) {
			mList.addAll(ls);
			notifyDataSetChanged();
		}
	}

	public void clearAll() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public HouseGgBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0.
		return 0;
	}
	
	/**
	 * 广告
	 * @param v
	 * @param h
	 */
	private void setViewPagerHeight(View v, int h) {
		// The params type assumes the view's parent is a LinearLayout. The height passed in
		// replaces whatever the layout file set.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
		// Each margin is 10 times the value of AppConfig.getScreenDensityDpi, cast down to an int.
		lp.leftMargin = (int) (AppConfig.getScreenDensityDpi() * 10);
		lp.rightMargin = (int) (AppConfig.getScreenDensityDpi() * 10);
		lp.topMargin = (int) (AppConfig.getScreenDensityDpi() * 10);
		v.setLayoutParams(lp);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MainHolderGg2 mHolderGg2;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.main_gg2_layout, null);
			mHolderGg2 = new MainHolderGg2();
			mHolderGg2.img = (ImageView) convertView.findViewById(R.id.main_gg2_img);
			mHolderGg2.txt = (TextView) convertView.findViewById(R.id.main_gg2_txt);
			convertView.setTag(mHolderGg2);
		} else {
			mHolderGg2 = (MainHolderGg2) convertView.getTag();
		}
		// The image URL is the server path prefix joined to the item's relative banner path. Only
		// a finished load changes the layout, and the other callbacks do nothing.
		display(HttpUrl.PATH + mList.get(position).getBanner(), mHolderGg2.img, 10, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Scales the bitmap's height by the ratio of screen width to bitmap width. For a
				// 600×300 bitmap on a 1080-pixel screen, wa is 1.8 and ha is 540, so the view
				// becomes 540 pixels tall.
				int w = loadedImage.getWidth();
				int h = loadedImage.getHeight();

				float ww = AppConfig.getScreenWidth();
				float wa = ww / (float) w;
				float ha = h*wa;
				// The height comes from the full screen width, although setViewPagerHeight then
				// adds side margins to the view.
				setViewPagerHeight(view, (int) ha);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});

		mHolderGg2.txt.setText(mList.get(position).getTitle());
		return convertView;
	}

	private class MainHolderGg2 {
		ImageView img;
		TextView txt;
	}

}
