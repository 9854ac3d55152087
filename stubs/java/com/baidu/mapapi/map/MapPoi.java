// Stand-in for the Baidu map SDK's MapPoi (com.baidu.mapapi.map, no registry serves it): a place
// of interest on the map. The stand-in map shows none, so onMapPoiClick is never called.
package com.baidu.mapapi.map;

public class MapPoi {
}
