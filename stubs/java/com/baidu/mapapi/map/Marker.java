// Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map, no registry serves it): a point
// kept on the map; a tap near it goes to BaiduMap.OnMarkerClickListener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	private final LatLng mPosition;
	final BitmapDescriptor icon;

	Marker(LatLng position, BitmapDescriptor icon, int zIndex) {
		super(zIndex);
		mPosition = position;
		this.icon = icon;
	}

	public LatLng getPosition() {
		return mPosition;
	}
}
