package com.zendenor.app.models;

import java.io.Serializable;

public class FirmDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String company;
	private String linkman;
	private String phone;
	private String email;
	private String licence;
	private String mcatename;
	private String mcate;
	private String companytype;
	private String address;
	private String rennumb;
	private String city;
	private String introduce;
	private String fixtel;
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getLinkman() {
		return linkman;
	}
	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getLicence() {
		return licence;
	}
	public void setLicence(String licence) {
		this.licence = licence;
	}
	public String getMcatename() {
		return mcatename;
	}
	public void setMcatename(String mcatename) {
		this.mcatename = mcatename;
	}
	public String getMcate() {
		return mcate;
	}
	public void setMcate(String mcate) {
		this.mcate = mcate;
	}
	public String getCompanytype() {
		return companytype;
	}
	public void setCompanytype(String companytype) {
		this.companytype = companytype;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getRennumb() {
		return rennumb;
	}
	public void setRennumb(String rennumb) {
		this.rennumb = rennumb;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getFixtel() {
		return fixtel;
	}
	public void setFixtel(String fixtel) {
		this.fixtel = fixtel;
	}
}
