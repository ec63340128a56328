/*
 * Shows the user's album images as a row of rounded pictures and gives the last picture a smaller
 * right margin. bindData swaps in a new list and redraws.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.models.UserImageBean;
import com.zendenor.app.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 用来设计我的专辑
 * 
 */
public class MeProductionAdapter extends PMBaseAdapter<UserImageBean> {
	private int deviceWidth;
	private int deviceHeight;

	/**
	 * @param context
	 * @param mData
	 * @param layoutId
	 */
	public MeProductionAdapter(Context context, List<UserImageBean> mData,
			int layoutId, int deviceWidth, int deviceHeight) {
		super(context, mData, layoutId);
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;

	}

	@Override
	public void getViews(ViewHolder view, UserImageBean bean, int position) {
		ImageView production_iv = (ImageView) view.getView(R.id.production_iv);
		// The image's layout params must be LinearLayout.LayoutParams, which needs a LinearLayout
		// parent, or this cast throws ClassCastException.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) production_iv.getLayoutParams();
		// 最后一项使用较小的右边距
		if (position == getCount() - 1) {
			lp.rightMargin = 3;
		} else {
			lp.rightMargin = 5;
		}
		// Setting the params back makes the view lay itself out again with the changed margin.
		production_iv.setLayoutParams(lp);
		
		ImageLoaderUtils.getinstance(context).getRoundedCornerBitmap(production_iv, bean.getPicpath(), R.drawable.toux_g);
	}

	@Override
	public void bindData(List<UserImageBean> mData) {
		this.mData = mData;
		MLog.e("yyg", "数据长度:" + mData.size());
		notifyDataSetChanged();
	}

}
