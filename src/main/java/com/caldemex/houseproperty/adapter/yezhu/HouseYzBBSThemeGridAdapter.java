/*
 * Shows a grid of square images, each built from HttpUrl.PATH plus a stored path string. The
 * square's side is computed once in the constructor from the screen width and dimension resources.
 * A tap on any cell opens HouseYzDetailActivity with the adapter-wide id and area name. All cells
 * therefore pass the same id, the one given by the latest addData call.
 */
package com.caldemex.houseproperty.adapter.yezhu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.MyBaseAdapter;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.HouseYzDetailActivity;
import com.caldemex.houseproperty.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class HouseYzBBSThemeGridAdapter extends MyBaseAdapter {

	private List<String> mData = new ArrayList<String>();
	/**
	 * Side length in pixels of each square image, fixed for the adapter's lifetime.
	 */
	private int screen;
	private String id;
	private String areaName;

	public HouseYzBBSThemeGridAdapter(Context context,
			String name) {
		super(context);
		this.areaName = name;

		// For example, a 1080 px screen with space_10 = 10 and space_8 = 8 gives 1080 - 20 - 16 =
		// 1044. Subtracting space_80 = 80 gives 964, and integer division by 3 gives 321 px. The
		// remainder is dropped.
		int temp1 = AppConfig.getScreenWidth()
				- mContext.getResources().getDimensionPixelOffset(
						R.dimen.space_10) * 2
				- mContext.getResources().getDimensionPixelOffset(
						R.dimen.space_8) * 2;

		int temp2 = temp1
				- mContext.getResources().getDimensionPixelOffset(
						R.dimen.space_80);

		int temp = temp2 / 3;
		this.screen = temp;

	}

	public void addData(List<String> data, String ids) {
		if (data != null) {
			// Any non-null list, even an empty one, replaces the shared id. clear and clearAll
			// leave the id unchanged.
			this.id = ids;
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Same as clear, plus a console message.
	 */
	public void clearAll(){
		mData.clear();
		notifyDataSetChanged();
		System.out.println("删除数据");
	}

	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView h = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.house_yz_bbs_theme_grid_item_layout, null);
			h = new HolderView();

			h.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.theme_grid_linear);
			h.img = (ImageView) convertView.findViewById(R.id.theme_grid_img);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					screen, screen);
			h.img.setLayoutParams(layoutParams);

			convertView.setTag(h);
		} else {
			h = (HolderView) convertView.getTag();
		}
		
		HousePropertyApplication.display(HttpUrl.PATH + mData.get(position), h.img, 0);

		// The listener is re-attached on each bind. It reads id and areaName when tapped, not when
		// bound, so it uses whatever values are current at click time.
		h.linearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("id", id);
				b.putString("name", areaName);
				intent.putExtras(b);
				intent.setClass(mContext, HouseYzDetailActivity.class);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private class HolderView {
		ImageView img;
		LinearLayout linearLayout;
	}
}
