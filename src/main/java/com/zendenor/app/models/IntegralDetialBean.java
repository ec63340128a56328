package com.zendenor.app.models;

public class IntegralDetialBean {
	private String cents;
	private String status;
	private String uptime;
	public String getCents() {
		return cents;
	}
	public void setCents(String cents) {
		this.cents = cents;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUptime() {
		return uptime;
	}
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
}
