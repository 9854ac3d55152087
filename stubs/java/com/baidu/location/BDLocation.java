// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location, no registry serves it): a
// fix taken from Android's LocationManager. It carries no reverse-geocoded district or address,
// so those are null.
package com.baidu.location;

import android.location.Location;

public class BDLocation {

	private final double mLatitude;
	private final double mLongitude;

	BDLocation(Location location) {
		mLatitude = location.getLatitude();
		mLongitude = location.getLongitude();
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getDistrict() {
		return null;
	}

	public String getAddrStr() {
		return null;
	}
}
