// Stand-in for the Baidu map SDK's MarkerOptions (com.baidu.mapapi.map, no registry serves it):
// position, picture and stacking order of a marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

	private LatLng mPosition;
	private BitmapDescriptor mIcon;
	private int mZIndex;

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		mZIndex = zIndex;
		return this;
	}

	@Override
	Overlay createOverlay() {
		return new Marker(mPosition, mIcon, mZIndex);
	}
}
