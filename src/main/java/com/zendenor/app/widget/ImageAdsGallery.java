package com.zendenor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery of the intro pages that moves one page per fling.
 */
@SuppressWarnings("deprecation")
public class ImageAdsGallery extends Gallery {

	public ImageAdsGallery(Context context) {
		super(context);
	}

	public ImageAdsGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageAdsGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// a fling turns exactly one page, like the arrow keys
		int key = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		return true;
	}
}
