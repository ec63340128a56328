// Part of the replacement for the missing com.pami base library: list adapter over a caller-owned list, rows bound through ViewHolder.
package com.pami.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class PMBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> mData;
	private final int layoutId;

	public PMBaseAdapter(Context context, List<T> mData, int layoutId) {
		this.context = context;
		this.mData = mData;
		this.layoutId = layoutId;
	}

	public abstract void getViews(ViewHolder holder, T bean, int position);

	public void bindData(List<T> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
		getViews(holder, getItem(position), position);
		return holder.root;
	}
}
