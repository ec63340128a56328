// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): makes BitmapDescriptor values without drawing.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId, null);
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(0, view);
	}
}
