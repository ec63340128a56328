package com.zendenor.app.models;

public class CollectBean {
	private String id;
	private String title;
	private String company;
	private String basepay;
	private String uptime;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getBasepay() {
		return basepay;
	}
	public void setBasepay(String basepay) {
		this.basepay = basepay;
	}
	public String getUptime() {
		return uptime;
	}
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
}
