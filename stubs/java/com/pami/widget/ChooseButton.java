// Part of the replacement for the missing com.pami base library: an on/off switch drawn in code.
package com.pami.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ChooseButton extends View {
	public interface OnChangedListener {
		void OnChanged(boolean isopen);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean open;
	private OnChangedListener listener;

	public ChooseButton(Context context) {
		this(context, null);
	}

	public ChooseButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChooseButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
	}

	public void SetOnChangedListener(OnChangedListener l) {
		listener = l;
	}

	// Sets the state without notifying.
	public void setCheck(boolean check) {
		open = check;
		invalidate();
	}

	// A tap flips the state and reports it once.
	@Override
	public boolean performClick() {
		setCheck(!open);
		if (listener != null) {
			listener.OnChanged(open);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2f, inset = h / 12f;
		rect.set(0, 0, w, h);
		paint.setColor(open ? 0xFF4CD964 : 0xFFCCCCCC);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(open ? w - r : r, r, r - inset, paint);
	}
}
