/*
 * Holds one page of video records: the info list of VideoRecoderBean items, which is null until
 * set, and a totalpage count that defaults to 0.
 */
package com.zendenor.app.models;

import java.util.List;

public class VideoRecoderBaseBean {
	private int totalpage;

	private List<VideoRecoderBean> info = null;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<VideoRecoderBean> getInfo() {
		return info;
	}

	public void setInfo(List<VideoRecoderBean> info) {
		this.info = info;
	}

}
