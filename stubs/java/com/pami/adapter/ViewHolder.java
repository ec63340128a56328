// Part of the replacement for the missing com.pami base library: one adapter row with its child views cached by id.
package com.pami.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	final View root;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		root = LayoutInflater.from(context).inflate(layoutId, parent, false);
		root.setTag(this);
	}

	// The holder tagged on convertView, or a new row inflated with the parent's layout params.
	static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			return (ViewHolder) convertView.getTag();
		}
		return new ViewHolder(context, parent, layoutId);
	}

	public View getView(int viewId) {
		View v = views.get(viewId);
		if (v == null) {
			v = root.findViewById(viewId);
			views.put(viewId, v);
		}
		return v;
	}

	public ViewHolder setText(int viewId, CharSequence text) {
		((TextView) getView(viewId)).setText(text);
		return this;
	}

	public ViewHolder setVisible(int viewId) {
		getView(viewId).setVisibility(View.VISIBLE);
		return this;
	}

	public ViewHolder setGone(int viewId) {
		getView(viewId).setVisibility(View.GONE);
		return this;
	}

	public ViewHolder setInvisible(int viewId) {
		getView(viewId).setVisibility(View.INVISIBLE);
		return this;
	}

	public ViewHolder setImage(int viewId, int drawableResId) {
		((ImageView) getView(viewId)).setImageResource(drawableResId);
		return this;
	}
}
