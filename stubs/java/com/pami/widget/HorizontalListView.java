// Part of the replacement for the missing com.pami base library: a horizontally scrolling list of adapter views.
package com.pami.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private boolean dirty = true, dragging;
	private int maxX;
	private final Scroller scroller;
	private final GestureDetector detector;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dirty = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (!dragging && Math.abs(dx) > Math.abs(dy)) {
					dragging = true;
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				scrollTo(getScrollX() + (int) dx, 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				scroller.fling(getScrollX(), 0, (int) -vx, 0, 0, maxX, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				int i = childAt(e);
				if (i >= 0) {
					performItemClick(getChildAt(i), i, adapter.getItemId(i));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int i = childAt(e);
				if (i < 0) {
					return;
				}
				OnItemLongClickListener l = getOnItemLongClickListener();
				if (l == null || !l.onItemLongClick(HorizontalListView.this, getChildAt(i), i, adapter.getItemId(i))) {
					performItemClick(getChildAt(i), i, adapter.getItemId(i)); // not consumed: a plain click, as View does
				}
			}
		});
	}

	private int childAt(MotionEvent e) {
		Rect r = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(r);
			if (r.contains((int) e.getX() + getScrollX(), (int) e.getY())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter a) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = a;
		if (a != null) {
			a.registerDataSetObserver(observer);
		}
		scrollTo(0, 0);
		observer.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		View v = getChildAt(position);
		if (v != null) {
			scrollTo(v.getLeft(), 0);
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(Math.max(0, Math.min(x, maxX)), 0);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	// One child per adapter item, rebuilt when the data changes.
	private void fill() {
		if (!dirty) {
			return;
		}
		dirty = false;
		removeAllViewsInLayout();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, this);
			LayoutParams lp = v.getLayoutParams();
			addViewInLayout(v, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
		}
	}

	private static int spec(int size) {
		return size >= 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		fill();
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int h = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View v = getChildAt(i);
				v.measure(spec(v.getLayoutParams().width), spec(-1));
				h = Math.max(h, v.getMeasuredHeight());
			}
			setMeasuredDimension(getMeasuredWidth(), resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
		}
	}

	// Children stand side by side and take the view's height.
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		fill();
		int x = getPaddingLeft(), h = b - t - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			v.measure(spec(v.getLayoutParams().width), spec(h));
			v.layout(x, getPaddingTop(), x + v.getMeasuredWidth(), getPaddingTop() + h);
			x += v.getMeasuredWidth();
		}
		maxX = Math.max(0, x + getPaddingRight() - (r - l));
		scrollTo(getScrollX(), 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			dragging = false; // before the children see the new gesture
		}
		boolean handled = super.dispatchTouchEvent(ev);
		return detector.onTouchEvent(ev) || handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragging;
	}
}
