/*
 * Carries one select string that can be passed through an Android Parcel or shown as JSON. The
 * Parcel constructor reads back the single string that writeToParcel wrote, and CREATOR routes
 * Android's unparcelling to that constructor.
 */
package com.zendenor.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class SelectTimeBean implements Parcelable {

	public String getSelect() {
		return select;
	}

	public void setSelect(String select) {
		this.select = select;
	}

	/**
	 * Builds an object with the single key "select"; a null select leaves the key out, and if put
	 * throws, the object is reset and null is returned.
	 */
	public JSONObject toJSON() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("select", select);
		} catch (Exception e) {
			object = null;
		}
		return object;
	}

	@Override
	public String toString() {
		return toJSON().toString();
	}

	private String select;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(select);
	}

	public SelectTimeBean(String select) {
		this.select = select;
	}

	public SelectTimeBean(Parcel in) {
		setSelect(in.readString());
	}

	public static final Parcelable.Creator CREATOR = new Creator() {

		@Override
		public SelectTimeBean createFromParcel(Parcel source) {
			return new SelectTimeBean(source);
		}

		@Override
		public SelectTimeBean[] newArray(int size) {
			return new SelectTimeBean[size];
		}
	};
}
