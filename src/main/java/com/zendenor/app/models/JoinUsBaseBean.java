/*
 * Page wrapper holding a totalpage count and a JoinUsBean list, plus a toString printing both.
 */
package com.zendenor.app.models;

import java.util.List;

public class JoinUsBaseBean {
	
	private int totalpage = 0;
	/**
	 * No initializer, so this is null until setInfo, while totalpage is explicitly 0.
	 */
	private List<JoinUsBean> info;
	public List<JoinUsBean> getInfo() {
		return info;
	}
	public void setInfo(List<JoinUsBean> info) {
		this.info = info;
	}
	public int getTotalpage() {
		return totalpage;
	}
	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}
	@Override
	public String toString() {
		return "JoinUsBaseBean [totalpage=" + totalpage + ", info="
				+ info + "]";
	}
	
	
}
