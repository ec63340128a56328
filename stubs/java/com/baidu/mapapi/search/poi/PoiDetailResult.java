// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi): details of one place; the stand-in makes
// no detail search, so none is ever delivered.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	String name, address;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
