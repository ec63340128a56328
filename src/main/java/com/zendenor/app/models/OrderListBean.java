package com.zendenor.app.models;

import java.util.List;

/**
 * status: "0" unpaid, "1" to ship, "2" to sign, "3" signed.
 */
public class OrderListBean {
	private String orderid;
	private String ordercode;
	private String goodsid;
	private String title;
	private String description;
	private String picpath;
	private List<AttributeOrderBean> attribute;
	private String status;
	private String price;
	private String uptime;
	private String firstpay;
	private String fenqi;
	private String fqpay;
	private String leavemoney;
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getOrdercode() {
		return ordercode;
	}
	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}
	public String getGoodsid() {
		return goodsid;
	}
	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}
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
	public String getPicpath() {
		return picpath;
	}
	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}
	public List<AttributeOrderBean> getAttribute() {
		return attribute;
	}
	public void setAttribute(List<AttributeOrderBean> attribute) {
		this.attribute = attribute;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getUptime() {
		return uptime;
	}
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
	public String getFirstpay() {
		return firstpay;
	}
	public void setFirstpay(String firstpay) {
		this.firstpay = firstpay;
	}
	public String getFenqi() {
		return fenqi;
	}
	public void setFenqi(String fenqi) {
		this.fenqi = fenqi;
	}
	public String getFqpay() {
		return fqpay;
	}
	public void setFqpay(String fqpay) {
		this.fqpay = fqpay;
	}
	public String getLeavemoney() {
		return leavemoney;
	}
	public void setLeavemoney(String leavemoney) {
		this.leavemoney = leavemoney;
	}
}
