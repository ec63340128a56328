/*
 * Maps a vertical touch position onto one of 27 equal cells and paints them. Touch events update
 * touchIndex and notify the listener, and onDraw reads touchIndex to highlight the held letter and
 * tint the background, so invalidate follows each change. touchIndex is -1 whenever no finger is
 * down.
 */
package com.zendenor.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index ("#", "A" to "Z"). Touching or sliding over it reports the letter under the
 * finger; lifting the finger reports onTouchAssortUP.
 */
public class ContactLeftListview extends View {

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int touchIndex = -1;
	private OnTouchAssortListener onTouchAssortListener;

	public ContactLeftListview(Context context) {
		super(context);
	}

	public ContactLeftListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactLeftListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchAssortListener(OnTouchAssortListener l) {
		this.onTouchAssortListener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touchIndex >= 0) {
			canvas.drawColor(0x33000000);
		}
		// Each letter gets an equal slice of the height. Text size is 80% of the slice or of the
		// width, whichever is smaller, and the baseline sits a fifth of a slice above the slice's
		// bottom. On a view 540 high and at least 20 wide this gives 20-pixel cells, 16-pixel text
		// and a first baseline at 16.
		float cell = (float) getHeight() / LETTERS.length;
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == touchIndex ? Color.BLUE : Color.GRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The finger's fraction of the height picks the cell: y 100 on height 540 gives
			// 100/540*27 = 5, which is "E". The clamp keeps a finger slid above or below the view
			// on "#" or "Z".
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			index = Math.max(0, Math.min(index, LETTERS.length - 1));
			// The listener hears a letter only when the cell changes, not on every move within it.
			if (index != touchIndex) {
				touchIndex = index;
				if (onTouchAssortListener != null) {
					onTouchAssortListener.onTouchAssortListener(LETTERS[index]);
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchIndex = -1;
			if (onTouchAssortListener != null) {
				onTouchAssortListener.onTouchAssortUP();
			}
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	public interface OnTouchAssortListener {
		public void onTouchAssortListener(String letter);

		public void onTouchAssortUP();
	}
}
