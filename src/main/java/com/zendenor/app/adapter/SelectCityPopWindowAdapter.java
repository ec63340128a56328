/*
 * Lists cities in a popup and highlights the row at selectPosition with a select mark and a
 * background color. updateSelectPosition moves the highlight and redraws.
 */
package com.zendenor.app.adapter;

import android.content.Context;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.City;

import java.util.List;

/**
 * 添加地址的选择城市的popwindown中适配器
 */
public class SelectCityPopWindowAdapter extends PMBaseAdapter<City> {
	private int selectPosition;

	/**
	 * @param context
	 * @param mData
	 * @param layoutId
	 */
	public SelectCityPopWindowAdapter(Context context, List<City> mData,
			int layoutId, int selectPosition) {
		super(context, mData, layoutId);
		this.selectPosition = selectPosition;
	}

	@Override
	public void getViews(ViewHolder view, City bean, int position) {
		view.setText(R.id.name, bean.getCity());
		// Both branches set the background and the mark, so a row's look depends only on whether
		// its position equals selectPosition; a position outside the list highlights no row.
		if (selectPosition == position) {
			view.setVisible(R.id.select_mark);
			view.getView(R.id.window_root_layout).setBackgroundColor(
					context.getResources()
							.getColor(R.color.popwindow_item_select_bj));
		} else {
			view.getView(R.id.window_root_layout).setBackgroundColor(
					context.getResources().getColor(R.color.white));
			view.setInvisible(R.id.select_mark);
		}
	}

	public void updateSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		notifyDataSetChanged();
	}

}
