/*
 * Wraps a single image path, ppath, so it can travel in an Android Parcel.
 */
package com.zendenor.app.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品详情图片
 */
public class PicpathBean implements Parcelable {

	private static final long serialVersionUID = -4078685527923142371L;

	private String ppath;

	public String getPpath() {
		return ppath;
	}

	public void setPpath(String ppath) {
		this.ppath = ppath;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes only ppath; the Parcel constructor must read fields back in this same order if more
	 * are added.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ppath);
		
	}
	/**
	 * Android looks up CREATOR to rebuild instances, and it delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<PicpathBean> CREATOR = new Creator<PicpathBean>() {
		@Override
		public PicpathBean createFromParcel(Parcel in) {
			return new PicpathBean(in);
		}

		@Override
		public PicpathBean[] newArray(int size) {
			return new PicpathBean[size];
		}
	};

	public PicpathBean() {
		super();
	}

	public PicpathBean(Parcel in) {
		ppath = in.readString();
		
	}

}
