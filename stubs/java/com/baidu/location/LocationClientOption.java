// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location, no registry
// serves it). The stand-in client uses the GPS switch and the request interval; the other
// settings are for Baidu's own service (coordinates, address, places) and have no effect.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	/** 两次定位请求的间隔（毫秒）；小于1000只定位一次 */
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setCoorType(String coorType) {
	}

	public void setServiceName(String serviceName) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}

	public void setAddrType(String addrType) {
	}

	public void setPriority(int priority) {
	}

	public void setPoiNumber(int poiNumber) {
	}

	public void setPoiDistance(float poiDistance) {
	}

	public void disableCache(boolean disable) {
	}
}
