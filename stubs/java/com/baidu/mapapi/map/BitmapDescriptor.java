// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a marker image, kept as a resource id or a view.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
	private int resId;
	private View view;

	BitmapDescriptor(int resId, View view) {
		this.resId = resId;
		this.view = view;
	}

	public void recycle() {
		resId = 0;
		view = null;
	}
}
