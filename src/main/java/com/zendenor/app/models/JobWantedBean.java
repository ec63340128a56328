package com.zendenor.app.models;

import java.io.Serializable;
import java.util.List;

/**
 * worktime is a JSON array text of SelectTimeBean items (day + 7 * slot).
 */
public class JobWantedBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String area;
	private String worktime;
	private String sex;
	private String uptime;
	private String face;
	private List<Work> workrequest;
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
	public String getWorktime() {
		return worktime;
	}
	public void setWorktime(String worktime) {
		this.worktime = worktime;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getUptime() {
		return uptime;
	}
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
	public String getFace() {
		return face;
	}
	public void setFace(String face) {
		this.face = face;
	}
	public List<Work> getWorkrequest() {
		return workrequest;
	}
	public void setWorkrequest(List<Work> workrequest) {
		this.workrequest = workrequest;
	}
}
