package com.zendenor.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Endless banner pager: page p shows views.get(p % size). The caller's list is read live.
 */
public class TopBannerAdapter extends PagerAdapter {

	private List<View> views;
	// page each view was last added for
	private Map<View, Integer> pages = new HashMap<View, Integer>();

	public TopBannerAdapter(Context context, List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null || views.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position % views.size());
		// With one or two banners the same view serves neighbouring pages: move it to this page.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		pages.put(view, position);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		// Only remove it when no newer page has taken it over.
		Integer page = pages.get(view);
		if (page != null && page == position) {
			pages.remove(view);
			container.removeView(view);
		}
	}
}
