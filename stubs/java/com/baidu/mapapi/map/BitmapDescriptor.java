// Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map, no registry serves
// it): names the picture of a marker. The stand-in map draws no markers, so nothing is decoded.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public void recycle() {
	}
}
