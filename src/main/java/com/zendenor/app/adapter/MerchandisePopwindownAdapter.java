/*
 * Lists down-payment or installment options in a popup grid, chosen by type, and highlights the
 * option at selectPosition. Drawing the selected row also copies its value into selectValue.
 * getSelectValue therefore reflects a new selection only after setSelectPosition has caused a
 * redraw that binds that row.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.FenQiBean;

import java.util.List;

public class MerchandisePopwindownAdapter extends PMBaseAdapter<FenQiBean> {
	/**
	 * 0 shows down-payment percentages and 1 shows installment counts; any other value draws no
	 * text or background.
	 */
	private int type = 0;
	private String selectValue = "";
	/**
	 * -1 matches no position, so at first no row is highlighted and selectValue stays empty.
	 */
	private int selectPosition = -1;

	/**
	 * @param context
	 * @param mData
	 * @param layoutId
	 * @param type
	 *            0首付。1分期
	 */
	public MerchandisePopwindownAdapter(Context context, List<FenQiBean> mData,
			int layoutId, int type) {
		super(context, mData, layoutId);
		this.type = type;
	}

	@Override
	public void getViews(ViewHolder view, FenQiBean bean, int position) {
		switch (type) {
		case 0:
			// An empty or 0 value shows 0首付, and any other value gets a percent sign, so 30 shows
			// 30%.
			if (TextUtils.isEmpty(bean.getFp_value())) {
				view.setText(R.id.name_value, "0首付");
			} else {
				if("0".equals(bean.getFp_value())){
					view.setText(R.id.name_value, "0首付");
				}else{
					view.setText(R.id.name_value, bean.getFp_value() + "%");
				}
			}
			LinearLayout item_root_layout = (LinearLayout) view.getView(R.id.item_root_layout);
			if (selectPosition == position) {
				selectValue = bean.getFp_value();
				item_root_layout.setBackgroundResource(R.drawable.merchandise_grid_item_bj);
			} else {
				item_root_layout
						.setBackgroundResource(R.drawable.merchandise_grid_item_bj_act);
			}
			break;
		case 1:
			// fq_value 12 shows 12期.
			view.setText(R.id.name_value, bean.getFq_value() + "期");
			LinearLayout item_root_layout2 = (LinearLayout) view.getView(R.id.item_root_layout);
			if (selectPosition == position) {
				selectValue = bean.getFq_value();
				item_root_layout2.setBackgroundResource(R.drawable.merchandise_grid_item_bj);
			} else {
				item_root_layout2
						.setBackgroundResource(R.drawable.merchandise_grid_item_bj_act);
			}
			break;
		}

	}

	public String getSelectValue() {
		return selectValue;
	}

	/**
	 * Overwrites the value without redrawing; the next bind of the selected row replaces it.
	 */
	public void setSelectValue(String selectValue) {
		this.selectValue = selectValue;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		this.notifyDataSetChanged();
	}

}
