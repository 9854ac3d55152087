/*
 * Lets the user pick one point. select, reached from a map tap or from the stored location at
 * start, sets mPoint, redraws the marker, recentres the map and fills the address text, and the OK
 * click hands that point back.
 */
package com.caldemex.houseproperty.ui.activity.baidu;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.util.StringUtil;

/**
 * 发布房源时在地图上选位置：点地图选点，确定后以 "zb"（"经度,纬度"）和 "name" 返回，
 * 返回码不是 RESULT_OK（发布页据此读取）。打开时先选中当前定位。
 */
public class ToolBaiDuMapActivity extends MyBaseActivity {
	private BaiduMap mBaiduMap;
	private TextView mAddress;
	/**
	 * mPoint stays null until select first runs, which keeps the OK click from returning anything
	 * before a point exists.
	 */
	private LatLng mPoint;

	@Override
	public void init() {
		setContentView(R.layout.tool_baidu_map_layout);
		mAddress = (TextView) findViewById(R.id.tool_map_address_id);
		mBaiduMap = ((MapView) findViewById(R.id.bmapView)).getMap();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				select(point, null);
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
		// A stored position of 0 on both axes is taken as no fix, so no point is preselected.
		if (HousePropertyApplication.lat != 0 || HousePropertyApplication.lot != 0) {
			select(new LatLng(HousePropertyApplication.lat, HousePropertyApplication.lot),
					HousePropertyApplication.mLocal);
		}
	}

	private void select(LatLng point, String name) {
		mPoint = point;
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
		// Map taps pass a null name, so the text shows the coordinates with longitude first: a tap
		// at latitude 31.2, longitude 121.5 shows "121.5,31.2", and that same text goes back as
		// "name".
		mAddress.setText(StringUtil.isEmptyString(name) ? point.longitude + "," + point.latitude : name);
	}

	@Override
	public void click(View v) {
		if (v.getId() == R.id.tool_map_ok_id && mPoint != null) {
			Intent data = new Intent();
			data.putExtra("zb", mPoint.longitude + "," + mPoint.latitude);
			data.putExtra("name", mAddress.getText().toString());
			setResult(RESULT_FIRST_USER, data);
			finish();
		}
		super.click(v);
	}
}
