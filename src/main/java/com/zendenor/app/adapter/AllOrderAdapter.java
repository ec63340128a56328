/*
 * Renders one order per row: product image, attribute values joined by spaces, price and
 * instalment fields, and a status label chosen from the status code. Statuses 0 and 2 also show an
 * action button (pay, sign), while 1 and 3 hide it. Pressing the button hands status, position and
 * bean to the registered OnSignButtomClickCallback, so the owning screen decides what the action
 * does. bindData swaps in a new list and refreshes.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.models.AttributeOrderBean;
import com.zendenor.app.models.OrderListBean;
import com.zendenor.app.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 全部订单adapter
 * */
public class AllOrderAdapter extends PMBaseAdapter<OrderListBean> {

	public OnSignButtomClickCallback getOnSignButtomClickCallback() {
		return onSignButtomClickCallback;
	}

	public void setOnSignButtomClickCallback(
			OnSignButtomClickCallback onSignButtomClickCallback) {
		this.onSignButtomClickCallback = onSignButtomClickCallback;
	}

	/**
	 * Optional; while it is null, taps on the status button do nothing.
	 */
	private OnSignButtomClickCallback onSignButtomClickCallback;
	
	public AllOrderAdapter(Context context, List<OrderListBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, final OrderListBean bean, final int position) {
		ImageView order_face = (ImageView)view.getView(R.id.order_face);
		ImageLoaderUtils.getinstance(context).getImage(order_face, bean.getPicpath());
		List<AttributeOrderBean> aob = bean.getAttribute();
		StringBuffer sb = new StringBuffer();
		if (aob != null && !aob.isEmpty()) {
			// index keeps a space from preceding the first value: attribute values "Red" and "XL"
			// give "Red XL".
			int index = 0;
			for (AttributeOrderBean ao : aob) {
				if (index > 0) {
					sb.append(" ");
				}
				sb.append(ao.getAttr_value());
				index++;
			}
		}
		final String status = bean.getStatus();
		// A status outside 0–3 leaves the label empty and does not change the button's visibility.
		String value = "";
		if ("0".equals(status)) {
			value = "待付款";
			view.setVisible(R.id.order_status_value).setText(R.id.order_status_value, "付款");
		} else if ("1".equals(status)) {
			view.setGone(R.id.order_status_value);
			value = "待发货";
		} else if ("2".equals(status)) {
			view.setVisible(R.id.order_status_value).setText(R.id.order_status_value, "签收");
			value = "待签收";
		} else if ("3".equals(status)) {
			view.setGone(R.id.order_status_value);
			value = "已签收";
		}
		view.setText(R.id.order_title, bean.getTitle())
		.setText(R.id.order_attribute, sb.toString())
		.setText(R.id.order_price, bean.getPrice())
		.setText(R.id.order_code, "订单编号：" + bean.getOrdercode())
		.setText(R.id.order_time, "订单时间：" + bean.getUptime())
		.setText(R.id.order_first_pay, bean.getFirstpay())
		.setText(R.id.order_staging, bean.getFenqi())
		.setText(R.id.order_for_the_method, bean.getFqpay())
		.setText(R.id.order_status, value);
		// A new listener is set on every bind, so the captured status, position and bean always
		// belong to the row now shown.
		view.getView(R.id.order_status_value).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onSignButtomClickCallback != null) {
					onSignButtomClickCallback.onClickCallback(status, position, bean);
				}
			}
		});
	}

	public interface OnSignButtomClickCallback {
		/**
		 * 签收按钮点击接口
		 * */
		public void onClickCallback(String status, int position, OrderListBean bean);
	}
	
	@Override
	public void bindData(List<OrderListBean> mData) {
		// Replaces the list reference and redraws all rows.
		this.mData = mData;
		notifyDataSetChanged();
	}
}
