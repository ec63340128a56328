// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi): receives place search results.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
