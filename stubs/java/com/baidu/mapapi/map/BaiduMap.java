// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the map of a MapView. It draws nothing but keeps
// its status, overlays and location data; status changes are reported once on the main looper.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status;
	private MyLocationData locationData;
	private int mapType = MAP_TYPE_NORMAL;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusListener;

	BaiduMap() {
		BDLocation l = LocationClient.configuredLocation();
		status = new MapStatus(new LatLng(l.getLatitude(), l.getLongitude()), 12f);
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update == null) return;
		final MapStatus s = status = new MapStatus(update.target != null ? update.target : status.target,
				update.zoom != null ? update.zoom : status.zoom);
		handler.post(new Runnable() {
			public void run() {
				OnMapStatusChangeListener l = statusListener;
				if (l == null) return;
				l.onMapStatusChangeStart(s);
				l.onMapStatusChange(s);
				l.onMapStatusChangeFinish(s);
			}
		});
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.createOverlay();
		o.map = this;
		overlays.add(o);
		return o;
	}

	void remove(Overlay o) {
		overlays.remove(o);
	}

	public void clear() {
		for (Overlay o : overlays) o.map = null;
		overlays.clear();
	}

	/** Hook for tests: what is on the map now. */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public void setOnMapClickListener(OnMapClickListener l) {
		mapClickListener = l;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
		statusListener = l;
	}

	/** Hook for tests: a tap on the map at a point. */
	public void performMapClick(LatLng point) {
		if (mapClickListener != null) mapClickListener.onMapClick(point);
	}

	/** Hook for tests: a tap on a marker of this map. */
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && overlays.contains(marker) && markerClickListener.onMarkerClick(marker);
	}
}
