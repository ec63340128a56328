/*
 * Holds one banner entry: link path, contid, channel and picture path, with a getter and a setter
 * for each.
 */
package com.zendenor.app.models;

public class TopBannerBean {
	private String linkpath;
	private String contid;
	private String channel;
	private String picpath;

	public String getLinkpath() {
		return linkpath;
	}

	public void setLinkpath(String linkpath) {
		this.linkpath = linkpath;
	}

	public String getContid() {
		return contid;
	}

	public void setContid(String contid) {
		this.contid = contid;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	/**
	 * The text lists contid, channel and picpath only; linkpath is not printed.
	 */
	@Override
	public String toString() {
		return "TopBannerBean [contid=" + contid + ", channel=" + channel + ", picpath=" + picpath + "]";
	}

}
