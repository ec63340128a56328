package com.zendenor.app.models;

public class JoinUsBean {
	private String id;
	private String title;
	private String area;
	private String city;
	private String company;
	private String mcate;
	private String logo;
	private String salary;
	private String payunit;
	private String uptime;
	private String istop;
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
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getMcate() {
		return mcate;
	}
	public void setMcate(String mcate) {
		this.mcate = mcate;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getSalary() {
		return salary;
	}
	public void setSalary(String salary) {
		this.salary = salary;
	}
	public String getPayunit() {
		return payunit;
	}
	public void setPayunit(String payunit) {
		this.payunit = payunit;
	}
	public String getUptime() {
		return uptime;
	}
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
	public String getIstop() {
		return istop;
	}
	public void setIstop(String istop) {
		this.istop = istop;
	}
}
