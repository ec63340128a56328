// Part of the replacement for the missing com.pami base library: a ViewPager whose swiping and touch interception can be switched off.
package com.pami.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NOScrollViewPager extends ViewPager {
	private boolean canScroll = true;
	private boolean touchIntercept = true;

	public NOScrollViewPager(Context context) {
		super(context);
	}

	public NOScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	public void setTouchIntercept(boolean touchIntercept) {
		this.touchIntercept = touchIntercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return canScroll && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return touchIntercept && canScroll && super.onInterceptTouchEvent(ev);
	}
}
