/*
 * Single-method callback that hands a MotionEvent to its implementer.
 */
package com.zendenor.app.listenerts;

import android.view.MotionEvent;

public interface ListViewScrollListener {
	public void onScroll(MotionEvent event);
}
