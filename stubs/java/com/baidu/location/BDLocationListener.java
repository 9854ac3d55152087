// Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location, no registry
// serves it): receives each fix of a LocationClient, or null when there is none.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
