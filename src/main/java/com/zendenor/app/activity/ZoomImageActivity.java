/*
 * Image viewer. initData reads the URL list, which is empty when the extra is missing. fillView
 * builds a pager that creates a new ZoomImageView per page, loaded through ImageLoaderUtils, and
 * jumps to the start index. The page listener keeps the "n/total" label in step. Each
 * ZoomImageView keeps its own zoom matrix and takes the touch stream from the pager while zoomed
 * in.
 */
package com.zendenor.app.activity;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.zendenor.app.R;
import com.zendenor.app.utils.ImageLoaderUtils;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;

/**
 * Full-screen pager over the "image_urls" extra, opened at "image_index". Entries may be http
 * URLs, "file://" URIs or raw local paths. Each page zooms with two fingers.
 */
public class ZoomImageActivity extends BaseActivity {

	private ViewPager pager = null;
	private TextView indicator = null;
	private ArrayList<String> urls = null;

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.zoom_image_activity_layout);
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
	}

	@Override
	public void initData() throws Exception {
		urls = getIntent().getStringArrayListExtra("image_urls");
		if (urls == null) {
			urls = new ArrayList<String>();
		}
	}

	@Override
	public void fillView() throws Exception {
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ZoomImageView iv = new ZoomImageView(ZoomImageActivity.this);
				String url = urls.get(position);
				if (url != null && url.startsWith("/")) {
					url = "file://" + url;
				}
				ImageLoaderUtils.getinstance(ZoomImageActivity.this).getImage(iv, url);
				container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				// The view itself is the page key, which is why isViewFromObject compares by
				// identity and destroyItem removes the object it receives.
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		// The label is set directly for the first page; the listener only reports later
		// selections.
		showIndicator(index);
	}

	@Override
	public void initListener() throws Exception {
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
	}

	private void showIndicator(int position) {
		// Zero-based position 2 of five images reads "3/5".
		indicator.setText((position + 1) + "/" + urls.size());
	}

	@Override
	public void onAppDownLine() {
		runOnUiThread(new Runnable() {
			public void run() {
				new DownLineDialog(ZoomImageActivity.this).show();
			}
		});
	}

	/**
	 * Fits the image in the view; a pinch scales it up to 4x around the fingers and one finger then
	 * moves it. Back at 1x it fits again and the pager gets the swipes.
	 */
	private static class ZoomImageView extends ImageView {
		private Matrix matrix = new Matrix();
		/**
		 * Current zoom factor, kept between 1 and 4.
		 */
		private float scale = 1f;
		/**
		 * Touch point of the previous event, used for the drag distance.
		 */
		private float lastX, lastY;
		private ScaleGestureDetector detector;

		public ZoomImageView(Context context) {
			super(context);
			setScaleType(ScaleType.FIT_CENTER);
			detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector d) {
					// Example: at scale 3, a pinch factor of 1.5 gives 4.5, which is clamped to 4.
					float newScale = Math.max(1f, Math.min(scale * d.getScaleFactor(), 4f));
					if (getScaleType() != ScaleType.MATRIX) {
						// Copying the fitted matrix keeps the image where FIT_CENTER drew it when
						// the view switches to MATRIX mode.
						matrix.set(getImageMatrix());
						setScaleType(ScaleType.MATRIX);
					}
					// Only the step is applied: going from 2 to 3 scales by 1.5 around the pinch
					// focus.
					matrix.postScale(newScale / scale, newScale / scale, d.getFocusX(), d.getFocusY());
					scale = newScale;
					setImageMatrix(matrix);
					return true;
				}
			});
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			detector.onTouchEvent(event);
			if (scale > 1f) {
				// While zoomed in, the pager may not take the gesture, so horizontal drags pan the
				// image instead of turning the page.
				getParent().requestDisallowInterceptTouchEvent(true);
				if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
						&& !detector.isInProgress()) {
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					setImageMatrix(matrix);
				}
			} else if (getScaleType() == ScaleType.MATRIX) {
				// FIT_CENTER recomputes the fit and drops any pan. The next pinch copies the
				// fitted matrix again.
				setScaleType(ScaleType.FIT_CENTER);
			}
			// Updated on every event, including ACTION_DOWN, so the first move is measured from
			// where the finger landed.
			lastX = event.getX();
			lastY = event.getY();
			return true;
		}
	}
}
