package com.zendenor.app.models;

import java.util.List;

/**
 * Paged result of cmd 401.
 */
public class JobWantedBaseBean {
	private int totalpage = 0;
	private List<JobWantedBean> info;
	public int getTotalpage() {
		return totalpage;
	}
	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}
	public List<JobWantedBean> getInfo() {
		return info;
	}
	public void setInfo(List<JobWantedBean> info) {
		this.info = info;
	}
	@Override
	public String toString() {
		return "JobWantedBaseBean [totalpage=" + totalpage + ", info=" + info + "]";
	}
}
