/*
 * Lists cities by name and shows the right-side mark on each city whose cityid is in areaList.
 */
package com.zendenor.app.adapter;

import android.content.Context;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.City;

import java.util.List;

/**
 * 设置可选地区图标和导航条图标的适配器
 */
public class SelectAreaActivityAdapter extends PMBaseAdapter<City> {
	private List<String> areaList;

	/**
	 * @param context
	 * @param mData
	 * @param layoutId
	 */
	public SelectAreaActivityAdapter(Context context, List<City> mData,
			int layoutId, List<String> areaList) {
		super(context, mData, layoutId);
		this.areaList = areaList;
	}

	@Override
	public void getViews(ViewHolder view, City bean, int position) {
		view.setText(R.id.name, bean.getCity());
		// A null or empty areaList hides the right mark on every row, and the left select_mark
		// below is hidden on all rows whatever the list holds.
		if(areaList!=null&&!areaList.isEmpty()&&
		   areaList.contains(bean.getCityid())){
			view.setVisible(R.id.right_select_mark);
		}else{
			view.setInvisible(R.id.right_select_mark);
		}
		view.setInvisible(R.id.select_mark);
	}

}
