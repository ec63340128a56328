/*
 * Holds a page count that starts at 0 and a CollectBean list that stays null until setInfo.
 */
package com.zendenor.app.models;

import java.util.List;

public class CollectBaseBean {
	private int totalpage;
	private List<CollectBean> info = null;
	public int getTotalpage() {
		return totalpage;
	}
	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}
	public List<CollectBean> getInfo() {
		return info;
	}
	public void setInfo(List<CollectBean> info) {
		this.info = info;
	}	
}
