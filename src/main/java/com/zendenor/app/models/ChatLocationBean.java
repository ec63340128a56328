package com.zendenor.app.models;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

public class ChatLocationBean {
	private String name;
	private String address;
	private String city;
	private String phoneNum;
	private String postCode;
	private String uid;
	private boolean hasCaterDetails;
	private boolean pano;
	private LatLng location;
	private PoiInfo.POITYPE type;
	private boolean select;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getPostCode() {
		return postCode;
	}
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public boolean isHasCaterDetails() {
		return hasCaterDetails;
	}
	public void setHasCaterDetails(boolean hasCaterDetails) {
		this.hasCaterDetails = hasCaterDetails;
	}
	public boolean isPano() {
		return pano;
	}
	public void setPano(boolean pano) {
		this.pano = pano;
	}
	public LatLng getLocation() {
		return location;
	}
	public void setLocation(LatLng location) {
		this.location = location;
	}
	public PoiInfo.POITYPE getType() {
		return type;
	}
	public void setType(PoiInfo.POITYPE type) {
		this.type = type;
	}
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
	// Places are the same when their uid is, so a repeated search result is dropped.
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof ChatLocationBean) || uid == null)
			return false;
		return uid.equals(((ChatLocationBean) o).uid);
	}
	@Override
	public int hashCode() {
		return uid == null ? 0 : uid.hashCode();
	}
}
