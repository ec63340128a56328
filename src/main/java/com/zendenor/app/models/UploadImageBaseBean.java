/*
 * Holds the fields of an image upload: action, uid, a common id, an attach id and a list of
 * UploadImageBean entries, and implements BaseModel.
 */
package com.zendenor.app.models;

import java.util.ArrayList;
import java.util.List;

public class UploadImageBaseBean implements BaseModel {

	private static final long serialVersionUID = 7624695756251044181L;
	private String action = null;
	private String uid = null;
	private int commonId = 0;
	private int attach_id = 0;
	/**
	 * Starts as an empty ArrayList, so getPic returns a non-null list unless setPic has stored
	 * null.
	 */
	private List<UploadImageBean> pic = new ArrayList<UploadImageBean>();

	public int getAttach_id() {
		return attach_id;
	}

	public void setAttach_id(int attach_id) {
		this.attach_id = attach_id;
	}

	@Override
	public void parse(String jsonString) {

	}

	@Override
	public String toString() {
		// The pic list is printed through the list's own toString, so each UploadImageBean's text
		// appears inside the brackets.
		return "UploadImageBaseBean [action=" + action + ", uid=" + uid + ", commonId=" + commonId + ", attach_id="
				+ attach_id + ", pic=" + pic + "]";
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getCommonId() {
		return commonId;
	}

	/**
	 * The parameter name differs, but the value is stored in commonId.
	 */
	public void setCommonId(int placeId) {
		this.commonId = placeId;
	}

	public List<UploadImageBean> getPic() {
		return pic;
	}

	public void setPic(List<UploadImageBean> pic) {
		this.pic = pic;
	}

	

}
