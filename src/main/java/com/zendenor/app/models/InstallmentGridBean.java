package com.zendenor.app.models;

public class InstallmentGridBean {
	private String cname;
	private String picpath;
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getPicpath() {
		return picpath;
	}
	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}
}
