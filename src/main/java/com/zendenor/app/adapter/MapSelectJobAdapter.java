/*
 * Shows each MapSelectJobBean as one row holding only its title.
 */
package com.zendenor.app.adapter;

import android.content.Context;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.MapSelectJobBean;

import java.util.List;

public class MapSelectJobAdapter extends PMBaseAdapter<MapSelectJobBean> {

	/**
	 * @param context
	 * @param mData
	 * @param layoutId
	 */
	public MapSelectJobAdapter(Context context, List<MapSelectJobBean> mData,
			int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, MapSelectJobBean bean, int position) {
		// The select mark is hidden on each row, so no row here shows it. setInvisible returns the
		// holder, which lets setText chain onto it.
		view.setInvisible(R.id.select_mark).setText(R.id.name, bean.getTitle());
	}

}
