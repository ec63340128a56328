/*
 * Holds one page of an order list: the info list of OrderListBean items and a totalpage count that
 * defaults to 0.
 */
package com.zendenor.app.models;

import java.util.List;

public class OrderListBaseBean {
	private int totalpage;

	/**
	 * Stays null until setInfo runs.
	 */
	private List<OrderListBean> info = null;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<OrderListBean> getInfo() {
		return info;
	}

	public void setInfo(List<OrderListBean> info) {
		this.info = info;
	}

}
