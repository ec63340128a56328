// Part of the replacement for the missing com.pami base library: sizes a ListView to show all its rows.
package com.pami.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {
	public static void setListViewHeightBasedOnChildren(ListView lv) {
		ListAdapter adapter = lv.getAdapter();
		if (adapter == null) {
			return;
		}
		int h = 0, n = adapter.getCount(), any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int w = lv.getWidth() > 0 ? View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY) : any;
		for (int i = 0; i < n; i++) {
			View item = adapter.getView(i, null, lv);
			item.measure(w, any);
			h += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams lp = lv.getLayoutParams();
		lp.height = h + lv.getDividerHeight() * Math.max(n - 1, 0);
		lv.setLayoutParams(lp);
	}
}
