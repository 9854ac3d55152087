// Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map, no registry serves it):
// describes an overlay that BaiduMap.addOverlay builds.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay createOverlay();
}
