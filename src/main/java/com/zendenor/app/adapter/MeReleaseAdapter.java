/*
 * Fills a row for each of the user's own postings with title, area, update time and a status
 * label; bindData replaces the list and redraws.
 */
package com.zendenor.app.adapter;

import android.content.Context;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.MeReleaseBean;

import java.util.List;

public class MeReleaseAdapter extends PMBaseAdapter<MeReleaseBean> {

	/**
	 * @param context
	 * @param mData
	 * @param layoutId
	 */
	public MeReleaseAdapter(Context context, List<MeReleaseBean> mData,
			int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, MeReleaseBean bean, int position) {
		view.setText(R.id.title_value, bean.getTitle());
		view.setText(R.id.area_value, bean.getArea());
		view.setText(R.id.time_value, bean.getUpdate());
		// Only statuses 0, 1 and 2 set a label; any other value, including null, leaves the status
		// view's text as it was.
		String status = bean.getStatus();
		// 状态 0:未审核 1:正在招 2:已下架
		if ("0".equals(status)) {
			view.setText(R.id.status_value, "未审核");
		} else if ("1".equals(status)) {
			view.setText(R.id.status_value, "正在招");
		} else if ("2".equals(status)) {
			view.setText(R.id.status_value, "已下架");
		}
	}

	// 重写绑定数据的函数
	@Override
	public void bindData(List<MeReleaseBean> mData) {
		// The given list itself becomes the data; no copy is made.
		this.mData = mData;
		notifyDataSetChanged();
	}
}
