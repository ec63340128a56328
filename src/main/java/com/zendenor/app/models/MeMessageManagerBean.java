package com.zendenor.app.models;

public class MeMessageManagerBean {
	private long msgTime;
	private String content;
	private String face;
	private String nickname;
	private String userid;
	private int unreadNum;
	public long getMsgTime() {
		return msgTime;
	}
	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getFace() {
		return face;
	}
	public void setFace(String face) {
		this.face = face;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public int getUnreadNum() {
		return unreadNum;
	}
	public void setUnreadNum(int unreadNum) {
		this.unreadNum = unreadNum;
	}
	@Override
	public String toString() {
		return "MeMessageManagerBean [userid=" + userid + ", nickname=" + nickname + ", msgTime=" + msgTime
				+ ", unreadNum=" + unreadNum + ", content=" + content + "]";
	}
}
