package com.zendenor.app.models;

import com.google.gson.Gson;

public class City {
	private String cityid;
	private String city;
	private String sortLetters;
	public String getCityid() {
		return cityid;
	}
	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	// JSON, so that a List<City>.toString() cache reads back as List<City>.
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
