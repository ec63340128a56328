// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi): a nearby search that answers from its
// input: ten places per page, named keyword + number, spread inside the radius around the centre, with
// the city, district and street of the configured point (see com.baidu.location.LocationClient). The answer is
// posted once to the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

public class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		if (destroyed || option == null) return false;
		final PoiResult r = new PoiResult();
		LatLng c = option.location;
		if (!TextUtils.isEmpty(option.keyword) && c != null) {
			BDLocation here = LocationClient.configuredLocation();
			r.pois = new ArrayList<PoiInfo>();
			for (int i = 0; i < 10; i++) {
				int n = option.pageNum * 10 + i + 1;
				double d = option.radius * (i + 1) / 11.0 / 111000, a = Math.toRadians(n * 137);
				PoiInfo p = new PoiInfo();
				p.name = option.keyword + n;
				p.uid = String.format("%08x%04d", (option.keyword + c).hashCode(), n);
				p.address = here.getCity() + here.getDistrict() + here.getStreet() + n + "号";
				p.city = here.getCity();
				p.type = PoiInfo.POITYPE.POINT;
				p.location = new LatLng(c.latitude + d * Math.cos(a),
						c.longitude + d * Math.sin(a) / Math.cos(Math.toRadians(c.latitude)));
				r.pois.add(p);
			}
			r.error = SearchResult.ERRORNO.NO_ERROR;
		}
		handler.post(new Runnable() {
			public void run() {
				if (!destroyed && listener != null) listener.onGetPoiResult(r);
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
	}
}
