package com.zendenor.app.models;

import java.io.Serializable;

public class Work implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cateid;
	private String cname;
	public String getCateid() {
		return cateid;
	}
	public void setCateid(String cateid) {
		this.cateid = cateid;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
}
