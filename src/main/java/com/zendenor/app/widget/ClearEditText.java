/*
 * Keeps a right-side clear icon in step with the text: the constructor picks the icon and installs
 * a watcher that shows it only while the text is non-empty, and an ACTION_UP inside the icon's
 * strip empties the text, which fires the watcher and hides the icon again.
 */
package com.zendenor.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zendenor.app.R;

/**
 * EditText with a clear icon on the right while it holds text; tapping the icon empties it.
 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// a drawableRight from the layout wins over the default icon
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.emotionstore_progresscancelbtn);
		}
		// setCompoundDrawables draws nothing without bounds, and an intrinsic size of -1 (no fixed
		// size) is clamped to 0.
		clearDrawable.setBounds(0, 0, Math.max(0, clearDrawable.getIntrinsicWidth()),
				Math.max(0, clearDrawable.getIntrinsicHeight()));
		showClearIcon(length() > 0);
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showClearIcon(s.length() > 0);
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void showClearIcon(boolean show) {
		Drawable[] d = getCompoundDrawables();
		// Only the right slot changes, so left, top and bottom drawables are kept.
		setCompoundDrawables(d[0], d[1], show ? clearDrawable : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit zone lies right of the text area but inside the right padding: width 300,
			// paddingRight 10 and total right padding 50 give x between 250 and 290.
			if (event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
