/*
 * Holds one product's detail data as plain fields with a getter and a setter for each, and has no
 * logic of its own. Most values are strings, exchange is an int, and the picture, tongxue, fenqi,
 * firstpay and attribute values are lists of other bean types. Setters store whatever they are
 * given without checking or converting it, so getters return exactly what was stored.
 */
package com.zendenor.app.models;

import java.util.List;

/**
 * 商品详情
 * 
 */
public class MerchandiseDetailBean {

	/**
	 * Every String field here starts as null until its setter runs, and no setter trims or checks
	 * its input, so values that hold numbers stay text and must be parsed before any arithmetic.
	 */
	private String ratio;
	/**
	 * The only primitive field; it reads as 0 when never set, never as null.
	 */
	private int exchange;
	private String mark;
	private String integral;
	private String compid;
	private String company;

	/**
	 * List fields start as null, not empty, so code that iterates getTongxue, getPicpath,
	 * getFenqi, getAttribute or getFirstpay before the setter has run must check for null first.
	 */
	private List<ClassmatePayBean> tongxue;

	private String minpay;
	private String content;

	private List<PicpathBean> picpath;
	private String title;
	private String wprice;

	private String goodsid;
	private String buynums;
	private String mprice;

	/**
	 * fenqi and firstpay share the element type FenQiBean but are stored and returned as separate
	 * lists.
	 */
	private List<FenQiBean> fenqi;

	private List<AttributeBaseBean> attribute;// 商品属性
	private List<FenQiBean> firstpay;

	private String goods_thumb;

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public int getExchange() {
		return exchange;
	}

	public void setExchange(int exchange) {
		this.exchange = exchange;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getCompid() {
		return compid;
	}

	public void setCompid(String compid) {
		this.compid = compid;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * Returns the stored list reference itself, so changes made through it show up in this bean.
	 */
	public List<ClassmatePayBean> getTongxue() {
		return tongxue;
	}

	public void setTongxue(List<ClassmatePayBean> tongxue) {
		this.tongxue = tongxue;
	}

	public String getMinpay() {
		return minpay;
	}

	public void setMinpay(String minpay) {
		this.minpay = minpay;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<PicpathBean> getPicpath() {
		return picpath;
	}

	public void setPicpath(List<PicpathBean> picpath) {
		this.picpath = picpath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWprice() {
		return wprice;
	}

	public void setWprice(String wprice) {
		this.wprice = wprice;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getBuynums() {
		return buynums;
	}

	public void setBuynums(String buynums) {
		this.buynums = buynums;
	}

	public String getMprice() {
		return mprice;
	}

	public void setMprice(String mprice) {
		this.mprice = mprice;
	}

	public List<FenQiBean> getFenqi() {
		return fenqi;
	}

	public void setFenqi(List<FenQiBean> fenqi) {
		this.fenqi = fenqi;
	}

	public List<AttributeBaseBean> getAttribute() {
		return attribute;
	}

	public void setAttribute(List<AttributeBaseBean> attribute) {
		this.attribute = attribute;
	}

	public List<FenQiBean> getFirstpay() {
		return firstpay;
	}

	public void setFirstpay(List<FenQiBean> firstpay) {
		this.firstpay = firstpay;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

}
