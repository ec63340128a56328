package com.zendenor.app.models;

import java.util.List;

public class AttributeBaseBean {
	private String attr_name;
	private List<AttributeBean> attr_value;
	public String getAttr_name() {
		return attr_name;
	}
	public void setAttr_name(String attr_name) {
		this.attr_name = attr_name;
	}
	public List<AttributeBean> getAttr_value() {
		return attr_value;
	}
	public void setAttr_value(List<AttributeBean> attr_value) {
		this.attr_value = attr_value;
	}
}
