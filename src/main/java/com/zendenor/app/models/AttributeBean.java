package com.zendenor.app.models;

/**
 * One option of a spec group; isSelect is not in the JSON and starts false.
 */
public class AttributeBean {
	private String goodsid;
	private String value;
	private boolean isSelect = false;
	public String getGoodsid() {
		return goodsid;
	}
	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
