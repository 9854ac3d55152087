// Stand-in for the Baidu map SDK's Projection (com.baidu.mapapi.map, no registry serves it):
// turns points into pixels of the map view and back, in a Web Mercator plane of 256 * 2^zoom
// pixels around the map's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

	private final MapStatus mStatus;
	private final int mWidth;
	private final int mHeight;

	Projection(MapStatus status, int width, int height) {
		mStatus = status;
		mWidth = width;
		mHeight = height;
	}

	public Point toScreenLocation(LatLng latLng) {
		double size = worldSize();
		double x = worldX(latLng.longitude, size) - worldX(mStatus.target.longitude, size);
		double y = worldY(latLng.latitude, size) - worldY(mStatus.target.latitude, size);
		return new Point((int) Math.round(x + mWidth / 2.0), (int) Math.round(y + mHeight / 2.0));
	}

	public LatLng fromScreenLocation(Point point) {
		double size = worldSize();
		double x = worldX(mStatus.target.longitude, size) + point.x - mWidth / 2.0;
		double y = worldY(mStatus.target.latitude, size) + point.y - mHeight / 2.0;
		double lng = x / size * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
		return new LatLng(lat, lng);
	}

	private double worldSize() {
		return 256 * Math.pow(2, mStatus.zoom);
	}

	private static double worldX(double lng, double size) {
		return (lng + 180) / 360 * size;
	}

	private static double worldY(double lat, double size) {
		double r = Math.toRadians(lat);
		return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * size;
	}
}
