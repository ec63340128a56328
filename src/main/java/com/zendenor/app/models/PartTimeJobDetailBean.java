package com.zendenor.app.models;

import java.util.List;

/**
 * One job (cmd 302); email starts empty because callers compare it with "".
 */
public class PartTimeJobDetailBean {
	private String id;
	private String compid;
	private String title;
	private String address;
	private String uptime;
	private String brownums;
	private String job;
	private String salary;
	private String paymode;
	private String worktime;
	private String company;
	private String hangye;
	private String email = "";
	private String number;
	private String iscertified;
	private String star;
	private String znum;
	private String pnum;
	private String introduce;
	private String area;
	private String phone;
	private String x;
	private String y;
	private List<AlreadyRelationUserBean> member;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCompid() {
		return compid;
	}
	public void setCompid(String compid) {
		this.compid = compid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getUptime() {
		return uptime;
	}
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
	public String getBrownums() {
		return brownums;
	}
	public void setBrownums(String brownums) {
		this.brownums = brownums;
	}
	public String getJob() {
		return job;
	}
	public void setJob(String job) {
		this.job = job;
	}
	public String getSalary() {
		return salary;
	}
	public void setSalary(String salary) {
		this.salary = salary;
	}
	public String getPaymode() {
		return paymode;
	}
	public void setPaymode(String paymode) {
		this.paymode = paymode;
	}
	public String getWorktime() {
		return worktime;
	}
	public void setWorktime(String worktime) {
		this.worktime = worktime;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getHangye() {
		return hangye;
	}
	public void setHangye(String hangye) {
		this.hangye = hangye;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getIscertified() {
		return iscertified;
	}
	public void setIscertified(String iscertified) {
		this.iscertified = iscertified;
	}
	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public String getZnum() {
		return znum;
	}
	public void setZnum(String znum) {
		this.znum = znum;
	}
	public String getPnum() {
		return pnum;
	}
	public void setPnum(String pnum) {
		this.pnum = pnum;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getX() {
		return x;
	}
	public void setX(String x) {
		this.x = x;
	}
	public String getY() {
		return y;
	}
	public void setY(String y) {
		this.y = y;
	}
	public List<AlreadyRelationUserBean> getMember() {
		return member;
	}
	public void setMember(List<AlreadyRelationUserBean> member) {
		this.member = member;
	}
}
