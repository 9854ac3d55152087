/*
 * Shows one marked point on a Baidu map: init reads the coordinates from the intent, drops a
 * marker there, then zooms and centres the map on it.
 */
package com.caldemex.houseproperty.ui.activity.baidu;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;

/**
 * 房源位置：在地图上标出详情页传来的坐标（extra lat、lon）
 */
public class HouseLocationMapActivity extends MyBaseActivity {

	@Override
	public void init() {
		setContentView(R.layout.house_location_map_layout);
		// Both extras default to 0, so a missing lat or lon puts the marker at latitude 0 or
		// longitude 0 rather than failing.
		LatLng latLng = new LatLng(getIntent().getDoubleExtra("lat", 0),
				getIntent().getDoubleExtra("lon", 0));
		BaiduMap baiduMap = ((MapView) findViewById(R.id.bmapView)).getMap();
		baiduMap.addOverlay(new MarkerOptions().position(latLng)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
	}
}
