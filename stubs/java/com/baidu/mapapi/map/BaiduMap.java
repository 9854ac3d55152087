// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map, no registry serves it): the
// map behind a MapView. It draws nothing; it keeps the overlays added to it, its centre and zoom
// level and the info window shown. A tap on the view goes to the marker click listener when it
// falls on a marker and to the map click listener otherwise; status changes go to the status
// change listener.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private final MapView mMapView;
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private MapStatus mStatus = new MapStatus(new LatLng(0, 0), 12f);
	private InfoWindow mInfoWindow;
	private OnMarkerClickListener mOnMarkerClickListener;
	private OnMapClickListener mOnMapClickListener;
	private OnMapStatusChangeListener mOnMapStatusChangeListener;

	BaiduMap(MapView mapView) {
		mMapView = mapView;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		mOverlays.add(overlay);
		return overlay;
	}

	/** 已添加、尚未清除的覆盖物 */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(mOverlays);
	}

	/** 清除全部覆盖物和信息窗 */
	public void clear() {
		mOverlays.clear();
		hideInfoWindow();
	}

	public MapStatus getMapStatus() {
		return mStatus;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mStatus = update.applyTo(mStatus);
		mMapView.requestLayout();
	}

	/** 没有动画：开始、变化、结束三个回调当场依次到达 */
	public void animateMapStatus(MapStatusUpdate update) {
		OnMapStatusChangeListener listener = mOnMapStatusChangeListener;
		if (listener != null)
			listener.onMapStatusChangeStart(mStatus);
		setMapStatus(update);
		if (listener != null) {
			listener.onMapStatusChange(mStatus);
			listener.onMapStatusChangeFinish(mStatus);
		}
	}

	public Projection getProjection() {
		return new Projection(mStatus, mMapView.getWidth(), mMapView.getHeight());
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		hideInfoWindow();
		mInfoWindow = infoWindow;
		mMapView.addInfoWindow(infoWindow);
	}

	public void hideInfoWindow() {
		if (mInfoWindow != null) {
			mMapView.removeInfoWindow(mInfoWindow);
			mInfoWindow = null;
		}
	}

	InfoWindow getInfoWindow() {
		return mInfoWindow;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mOnMarkerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mOnMapClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mOnMapStatusChangeListener = listener;
	}

	/**
	 * A tap at a pixel of the map view: the topmost marker within radius pixels of it gets the
	 * marker click; a tap on no marker, or one the marker listener does not consume, is a map
	 * click at the point under it.
	 */
	void onTap(Point point, float radius) {
		Projection projection = getProjection();
		Marker hit = null;
		for (Overlay overlay : mOverlays) {
			if (overlay instanceof Marker && (hit == null || overlay.zIndex >= hit.zIndex)) {
				Point p = projection.toScreenLocation(((Marker) overlay).getPosition());
				if (Math.hypot(p.x - point.x, p.y - point.y) <= radius)
					hit = (Marker) overlay;
			}
		}
		if (hit != null && mOnMarkerClickListener != null
				&& mOnMarkerClickListener.onMarkerClick(hit))
			return;
		if (mOnMapClickListener != null)
			mOnMapClickListener.onMapClick(projection.fromScreenLocation(point));
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}
}
