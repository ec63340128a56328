/*
 * Single-method callback that receives an OrderListBean; ListenerManager keeps one implementation.
 */
package com.zendenor.app.listenerts;

import com.zendenor.app.models.OrderListBean;

public interface AllOrderPageAddItemListener {
    public void onAdd(OrderListBean bean);
}
