// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map, no registry serves it): an
// empty view that holds a BaiduMap. It draws no map and no markers; it shows the app's info
// window view above its point and hands taps to the map's listeners.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap mMap = new BaiduMap(this);
	private final int mTouchSlop;
	/** 点中标注的半径，24dp */
	private final float mTapRadius;
	private float mDownX, mDownY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTapRadius = 24 * getResources().getDisplayMetrics().density;
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/**
	 * Empty here because nothing is rendered; Baidu's MapView needs onResume and onPause to resume
	 * and pause its map drawing.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		mMap.clear();
	}

	void addInfoWindow(final InfoWindow infoWindow) {
		View view = infoWindow.view;
		if (view.getParent() instanceof ViewGroup)
			((ViewGroup) view.getParent()).removeView(view);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoWindow.listener != null)
					infoWindow.listener.onInfoWindowClick();
			}
		});
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	void removeInfoWindow(InfoWindow infoWindow) {
		removeView(infoWindow.view);
	}

	/** 信息窗的底边中点放在它的坐标点上 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow infoWindow = mMap.getInfoWindow();
		if (infoWindow != null && infoWindow.view.getParent() == this) {
			Point p = mMap.getProjection().toScreenLocation(infoWindow.position);
			int w = infoWindow.view.getMeasuredWidth();
			int h = infoWindow.view.getMeasuredHeight();
			infoWindow.view.layout(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
		}
	}

	/**
	 * Only taps are handled: drags and pinches neither pan nor zoom the map here, unlike Baidu's
	 * MapView.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
			mDownY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP
				&& Math.abs(event.getX() - mDownX) <= mTouchSlop
				&& Math.abs(event.getY() - mDownY) <= mTouchSlop) {
			mMap.onTap(new Point((int) event.getX(), (int) event.getY()), mTapRadius);
		}
		return true;
	}
}
