package com.zendenor.app.models;

public class AlreadyRelationUserBean {
	private String face;
	public String getFace() {
		return face;
	}
	public void setFace(String face) {
		this.face = face;
	}
}
