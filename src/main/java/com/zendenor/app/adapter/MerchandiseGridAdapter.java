/*
 * Shows product spec values as grid cells and gives the cell whose goodsid matches the current id
 * a different background. setId changes that id and redraws every cell.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.models.AttributeBean;

import java.util.List;

// 规格选择的适配器类
public class MerchandiseGridAdapter extends PMBaseAdapter<AttributeBean> {
	/**
	 * Goods id of the chosen spec; when it is null or empty, no cell matches.
	 */
	private String id = null;

	/**
	 * @param context
	 * @param mData
	 * @param layoutId
	 */
	public MerchandiseGridAdapter(Context context,
			List<AttributeBean> mData, int layoutId,String id) {
		super(context, mData, layoutId);
		this.id = id;
	}

	@Override
	public void getViews(ViewHolder view, AttributeBean bean, int position) {
		view.setText(R.id.name_value, bean.getValue());
		LinearLayout item_root_layout = (LinearLayout) view
				.getView(R.id.item_root_layout);
		MLog.e("yyg", "position:"+position+" , "+bean.isSelect());
		// 商品id与当前id一致时使用选中背景
		if (TextUtils.isEmpty(id)||!id.equals(bean.getGoodsid())) {
			item_root_layout
					.setBackgroundResource(R.drawable.merchandise_grid_item_bj_act);
		} else {
			item_root_layout
					.setBackgroundResource(R.drawable.merchandise_grid_item_bj);
		}
	}
	public void setId(String id){
		this.id = id;
		notifyDataSetChanged();
	}

}
