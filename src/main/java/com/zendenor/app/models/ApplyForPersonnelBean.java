package com.zendenor.app.models;

public class ApplyForPersonnelBean {
	private String id;
	private String usid;
	private String name;
	private String picpath;
	private String level;
	private String jobs;
	private String update;
	private String isvideo;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUsid() {
		return usid;
	}
	public void setUsid(String usid) {
		this.usid = usid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPicpath() {
		return picpath;
	}
	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getJobs() {
		return jobs;
	}
	public void setJobs(String jobs) {
		this.jobs = jobs;
	}
	public String getUpdate() {
		return update;
	}
	public void setUpdate(String update) {
		this.update = update;
	}
	public String getIsvideo() {
		return isvideo;
	}
	public void setIsvideo(String isvideo) {
		this.isvideo = isvideo;
	}
}
