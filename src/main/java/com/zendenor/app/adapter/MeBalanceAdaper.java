/*
 * Fills one balance-history row per MeBalanceBean with its direction, amount and time.
 */
package com.zendenor.app.adapter;

import android.content.Context;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.MeBalanceBean;

import java.util.List;

/**
 * 我的->余额账户 适配器
 */
public class MeBalanceAdaper extends PMBaseAdapter<MeBalanceBean> {

	/**
	 * @param context
	 * @param mData
	 * @param layoutId
	 */
	public MeBalanceAdaper(Context context, List<MeBalanceBean> mData,
			int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, MeBalanceBean bean, int position) {
		// Status, money and uptime reach the views exactly as the bean holds them, with no
		// formatting, and each setText returns the holder so the calls chain.
		view.setText(R.id.balance_direction, bean.getStatus())
				.setText(R.id.balance_amount, bean.getMoney())
				.setText(R.id.balance_time, bean.getUptime());
	}

}
