// Stand-in for the Baidu location SDK (com.baidu.location): a device that gives one fix per start() or
// requestLocation(), taken from system properties (location.lat, location.lng, location.province,
// location.city, location.district, location.street, location.streetNumber, location.address,
// location.cityCode; location.fail=true gives a null fix), by default a point in 北京.
// The fix is posted once to the main looper; the scan span is not repeated.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public int requestLocation() {
		if (!started) return 1;
		final BDLocation fix = Boolean.getBoolean("location.fail") ? null : configuredLocation();
		for (final BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			handler.post(new Runnable() {
				public void run() {
					l.onReceiveLocation(fix);
				}
			});
		}
		return 0;
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	/** The configured point (system properties or the 北京 default); the map stand-ins read it too. */
	public static BDLocation configuredLocation() {
		String province = prop("location.province", "北京市"), city = prop("location.city", "北京市");
		String district = prop("location.district", "东城区"), street = prop("location.street", "东长安街");
		String number = prop("location.streetNumber", "1号");
		String address = prop("location.address", province.equals(city) ? city + district + street + number
				: province + city + district + street + number);
		return new BDLocation(Double.parseDouble(prop("location.lat", "39.915")),
				Double.parseDouble(prop("location.lng", "116.404")), 30f, province, city, prop("location.cityCode", "131"),
				district, street, number, address,
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
	}

	private static String prop(String key, String def) {
		String v = System.getProperty(key);
		return v == null || v.length() == 0 ? def : v;
	}
}
