package com.zendenor.app.models;

import java.io.Serializable;

public class ConfirmOrderResultBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String description;
	private String price;
	private String ordercode;
	private String leavemoney;
	private String goodsid;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getOrdercode() {
		return ordercode;
	}
	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}
	public String getLeavemoney() {
		return leavemoney;
	}
	public void setLeavemoney(String leavemoney) {
		this.leavemoney = leavemoney;
	}
	public String getGoodsid() {
		return goodsid;
	}
	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}
}
