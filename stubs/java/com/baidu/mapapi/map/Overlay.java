// Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map, no registry serves it): what
// BaiduMap.addOverlay keeps; the stand-in map draws none.
package com.baidu.mapapi.map;

public class Overlay {

	final int zIndex;

	Overlay(int zIndex) {
		this.zIndex = zIndex;
	}
}
