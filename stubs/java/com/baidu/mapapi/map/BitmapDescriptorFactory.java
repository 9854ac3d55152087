// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (com.baidu.mapapi.map, no registry
// serves it): a marker picture from a drawable resource.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
