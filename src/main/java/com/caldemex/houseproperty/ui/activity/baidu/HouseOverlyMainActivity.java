/*
 * Shows a list of housing projects passed in the intent as markers on a Baidu map, and opens a
 * project's detail screen from a popup. init reads the bean, builds one reusable popup view, zooms
 * to level 14 and calls initOverlay. initOverlay parses each item's location into a marker and
 * stores the item in mAllListData under the marker's string form. Marker clicks and the delayed
 * animateMap both fill the shared popup view through initOverlayData and show it in an InfoWindow.
 * Tapping that popup starts HouseNewDetailActivity with the item's id, and map clicks and camera
 * moves hide the popup unless a marker click is being handled.
 */
package com.caldemex.houseproperty.ui.activity.baidu;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.framework.http.HttpUrl;
import com.caldemex.houseproperty.framework.kft.HouseKftListBean;
import com.caldemex.houseproperty.framework.kft.HouseKftListItem;
import com.caldemex.houseproperty.ui.HousePropertyApplication;
import com.caldemex.houseproperty.ui.activity.HouseNewDetailActivity;
import com.caldemex.houseproperty.ui.activity.MyBaseActivity;
import com.caldemex.houseproperty.util.AppConfig;
import com.caldemex.houseproperty.util.StringUtil;

import java.util.HashMap;
import java.util.List;

public class HouseOverlyMainActivity extends MyBaseActivity {
	// MapView 是地图主控件
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * One marker icon shared by every marker; it is recycled in onDestroy, after the map view has
	 * been destroyed.
	 */
	BitmapDescriptor bdGround = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	private InfoWindow mInfoWindow;
	// 定义overlay的布局
	private View mOverlayView;
	// 获取传递的数据
	private HouseKftListBean mData;
	/**
	 * Maps marker.toString() to its list item; initOverlay fills it and both info-window click
	 * handlers read it, so every lookup must use that same string key.
	 */
	private HashMap<String, HouseKftListItem> mAllListData;
	/**
	 * True only while the marker-click handler runs; the map-click and status-change listeners
	 * hide the popup only when it is false.
	 */
	private boolean isClick;
	
	@Override
	public void init() {
		// getExtras() must return non-null, so the intent is expected to carry extras; if the
		// "data" entry is absent the screen shows no title and no markers.
		mData = (HouseKftListBean) getIntent().getExtras().getSerializable(
				"data");
		setContentView(R.layout.house_overlay_layout);
		TextView title = (TextView) findViewById(R.id.title_content);
		if (mData != null) {
			title.setText(mData.getTitle());
		}
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);
		// 初始化覆盖物布局
		initOverlayView();
		// mBaiduMap must be assigned before initOverlay is called, because initOverlay adds
		// markers to it.
		mBaiduMap = mMapView.getMap();
		// 设置放大地图大小 14
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		// 初始化覆盖物
		initOverlay();
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				isClick = true;
				// 获取经纬度
				LatLng ll = marker.getPosition();
				// 让覆盖物始终保持在中间位置
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				// 转换为屏幕坐标（单位为像素）
				Point p = mBaiduMap.getProjection().toScreenLocation(ll);
				// 信息窗口上移到标记上方
				p.y -= 47;
				// 获取更新后的经纬度
				LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
				// 创建ＩＮＦＯ
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						HouseKftListItem item = mAllListData.get(marker
								.toString());
						Intent in = new Intent();
						Bundle bu = new Bundle();
						bu.putString("id", item.getID());
						in.putExtras(bu);
						in.setClass(HouseOverlyMainActivity.this,
								HouseNewDetailActivity.class);
						startThisActivity(in);
						mBaiduMap.hideInfoWindow();
					}
				};
				// The shared mOverlayView is refilled for this item before it is wrapped in a new
				// InfoWindow, so the popup always shows the marker that was clicked last.
				HouseKftListItem item = mAllListData.get(marker.toString());
				initOverlayData(item);
				mInfoWindow = new InfoWindow(mOverlayView, llInfo, listener);
				// 显示ＩＮＦＯ
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Cleared right after the popup is shown so that later map clicks or camera moves
				// hide it again.
				isClick = false;
				return true;
			}
		});
		// 添加地图状态监听事件
		mBaiduMap
				.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

					@Override
					public void onMapStatusChangeStart(MapStatus arg0) {
						if (!isClick) {
							mBaiduMap.hideInfoWindow();
						}
					}
					@Override
					public void onMapStatusChangeFinish(MapStatus arg0) {
					}

					@Override
					public void onMapStatusChange(MapStatus arg0) {

					}
				});
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				System.out.println("onMapPoiClick");
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				if (!isClick) {
					mBaiduMap.hideInfoWindow();
				}
			}
		});
	}

	private void initOverlayView() {
		mOverlayView = LayoutInflater.from(this).inflate(
				R.layout.house_kft_map_item_layout, null);
		// The width is 3.5 fifths of the screen and the height one fifth, with integer division
		// done first: a 1080-pixel screen gives 1080/5 = 216, so the popup is 756 by 216 pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (AppConfig.getScreenWidth()
				/ 5 * 3.5), AppConfig.getScreenWidth() / 5);
		mOverlayView.findViewById(R.id.overlay_root_id).setLayoutParams(lp);
	}

	/**
	 * The image URL is HttpUrl.PATH followed by the item's face path, and the price gets a
	 * per-square-metre suffix; nothing is filled before initOverlayView has run.
	 */
	private void initOverlayData(HouseKftListItem item) {
		if (mOverlayView != null) {
			ImageView img = (ImageView) mOverlayView
					.findViewById(R.id.overlay_img);
			TextView tilte = (TextView) mOverlayView
					.findViewById(R.id.overlay_title);
			TextView sm = (TextView) mOverlayView.findViewById(R.id.overlay_sm);
			HousePropertyApplication.display(HttpUrl.PATH + item.getFace(),
					img, 0);
			tilte.setText(item.getName());
			sm.setText(item.getPrice() + "元/㎡");
		}
	}

	/**
	 * 初始化地图定位点覆盖物
	 */
	public void initOverlay() {
		if (mData != null) {
			List<HouseKftListItem> temp = mData.getHouse();
			if (temp != null && temp.size() > 0) {
				LatLng llB = null;
				Marker mMarkerD = null;
				// A fresh map is created on each call, so after resetOverlay only the keys of the
				// newly added markers remain.
				mAllListData = new HashMap<String, HouseKftListItem>();
				for (int i = 0; i < temp.size(); i++) {
					String loca = temp.get(i).getLocation();
					// Only items whose location is non-empty and contains a comma get a marker;
					// other items are skipped and get no map entry.
					if (!StringUtil.isEmptyString(loca) && loca.contains(",")) {
						String[] locs = loca.split(",");
						// The location text gives longitude first: "120.1,30.2" becomes
						// LatLng(30.2, 120.1).
						llB = new LatLng(Double.valueOf(locs[1]),
								Double.valueOf(locs[0]));
						OverlayOptions ooB = new MarkerOptions().position(llB)
								.icon(bdGround).zIndex(5);
						mMarkerD = (Marker) mBaiduMap.addOverlay(ooB);
						mAllListData.put(mMarkerD.toString(), temp.get(i));
					}
				}
				// llB and mMarkerD hold the last marker added, so the map centres on the last
				// located item and opens its popup; if no item had a location, nothing moves.
				if (llB != null) {
					animateMap(llB, mMarkerD.toString(),
							mAllListData.get(mMarkerD.toString()));
				}
			}
		}
	}

	// 移动到坐标点，加延迟
	private void animateMap(final LatLng lad, final String maker,
			HouseKftListItem item) {
		initOverlayData(item);
		// The runnable runs one second later on the thread that created this Handler.
		Handler han = new Handler();
		han.postDelayed(

		new Runnable() {
			public void run() {
				// 让覆盖物始终保持在中间位置
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(lad);
				mBaiduMap.animateMapStatus(u);
				// Unlike the marker-click path, this popup is anchored at the marker position
				// itself, without the 47-pixel lift.
				mInfoWindow = new InfoWindow(mOverlayView, lad,
						new InfoWindow.OnInfoWindowClickListener() {
							public void onInfoWindowClick() {
								HouseKftListItem item = mAllListData.get(maker
										.toString());
								Intent in = new Intent();
								Bundle bu = new Bundle();
								bu.putString("id", item.getID());
								in.putExtras(bu);
								in.setClass(HouseOverlyMainActivity.this,
										HouseNewDetailActivity.class);
								startThisActivity(in);
								mBaiduMap.hideInfoWindow();
							}
						});
				// 显示ＩＮＦＯ
				mBaiduMap.showInfoWindow(mInfoWindow);
			}
		}, 1000);
	}

	@Override
	public void click(View v) {
		// The title-bar button closes the screen; every click is still passed on to the base
		// class.
		if (v.getId() == R.id.main_title_personal) {
			finish();
		}
		super.click(v);
	}

	public void clearOverlay(View view) {
		// Removes every overlay from the map, including the markers and any popup; mAllListData
		// keeps its entries until initOverlay replaces it.
		mBaiduMap.clear();
	}

	public void resetOverlay(View view) {
		clearOverlay(null);
		initOverlay();
	}

	@Override
	protected void onPause() {
		// The map view's lifecycle is forwarded so that the map pauses, resumes and is released
		// together with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		bdGround.recycle();
	}

}
