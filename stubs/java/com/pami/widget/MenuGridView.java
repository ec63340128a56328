// Part of the replacement for the missing com.pami base library: a GridView that is as tall as all its rows.
package com.pami.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MenuGridView extends GridView {
	public MenuGridView(Context context) {
		super(context);
	}

	public MenuGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
