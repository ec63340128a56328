// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode): a geocoder that answers from its input
// alone. The configured city (see com.baidu.location.LocationClient) maps near the configured point, other
// cities to a point computed from the name; the address moves the point by less than 0.05°. The answer
// is posted once to the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		if (destroyed || option == null) return false;
		final GeoCodeResult r = new GeoCodeResult();
		if (!TextUtils.isEmpty(option.city) && !TextUtils.isEmpty(option.address)) {
			BDLocation here = LocationClient.configuredLocation();
			double lat, lng;
			if (trim(option.city).equals(trim(here.getCity()))) {
				lat = here.getLatitude();
				lng = here.getLongitude();
			} else { // somewhere in China, fixed by the city name
				int h = trim(option.city).hashCode() & 0x7fffffff;
				lat = 22 + h % 2200 / 100.0;
				lng = 100 + h / 2200 % 2200 / 100.0;
			}
			int h = option.address.hashCode();
			r.location = new LatLng(lat + (h % 400) / 10000.0, lng + (h / 400 % 400) / 10000.0);
			r.address = option.city + option.address;
			r.error = SearchResult.ERRORNO.NO_ERROR;
		}
		handler.post(new Runnable() {
			public void run() {
				if (!destroyed && listener != null) listener.onGetGeoCodeResult(r);
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed || option == null) return false;
		final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
		LatLng p = option.location;
		if (p != null) {
			BDLocation here = LocationClient.configuredLocation();
			r.location = p;
			r.address = Math.abs(p.latitude - here.getLatitude()) < 0.01 && Math.abs(p.longitude - here.getLongitude()) < 0.01
					? here.getAddrStr() : String.format(java.util.Locale.US, "%s(%.5f,%.5f)", here.getCity(), p.latitude, p.longitude);
			r.error = SearchResult.ERRORNO.NO_ERROR;
		}
		handler.post(new Runnable() {
			public void run() {
				if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(r);
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
	}

	private static String trim(String city) {
		return city == null ? "" : city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}
}
