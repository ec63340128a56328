package com.zendenor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the company editor; the screen calls requestDisallowInterceptTouchEvent on it so
 * the embedded map can pan.
 */
public class EditScrollView extends ScrollView {

	public EditScrollView(Context context) {
		super(context);
	}

	public EditScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
