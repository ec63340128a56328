// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.core): one place found by a search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public enum POITYPE { POINT }

	public String name, uid, address, city, phoneNum, postCode;
	public POITYPE type;
	public LatLng location;
	public boolean hasCaterDetails, isPano;
}
