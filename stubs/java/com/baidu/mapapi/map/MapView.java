// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a plain view that draws no map; it holds one
// plain child (callers touch getChildAt(0)) and one BaiduMap that keeps what is added to it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();
	private boolean resumed, destroyed;

	public MapView(Context context) {
		this(context, null, 0);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		resumed = !destroyed;
	}

	public void onPause() {
		resumed = false;
	}

	public void onDestroy() {
		resumed = false;
		destroyed = true;
	}

	public boolean isResumed() {
		return resumed;
	}
}
