/*
 * Holds one grid entry's ids, names, picture path, link, api and selection flag, and turns them
 * into a JSONObject. toJson copies all nine fields under keys equal to the field names, and
 * toString returns that object's JSON text, so the string form always follows the current field
 * values.
 */
package com.zendenor.app.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PartTimeJobGridBean implements Serializable {
	/**
	 * Fixed serial version id, so copies serialized before a compatible change to the fields still
	 * deserialize.
	 */
	private static final long serialVersionUID = -2248798972412383569L;
	private String cateid;
	private String picpath;
	private String ename;
	private String cname;
	/**
	 * Selection is a string flag that is "0" by default; linkpath, api, mcateid and tradeid
	 * default to empty strings, while cateid, picpath, ename and cname start as null.
	 */
	private String isSelect = "0";
	private String linkpath = "";
	private String api = "";
	private String mcateid = "";
	private String tradeid = "";

	/**
	 * A field holding null leaves its key out, because JSONObject.put with a null value removes
	 * the mapping; a JSONException is only printed, and the partly filled object is still
	 * returned.
	 */
	public JSONObject toJson() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("ename", ename);
			jo.put("picpath", picpath);
			jo.put("cateid", cateid);
			jo.put("cname", cname);
			jo.put("isSelect", isSelect);
			jo.put("linkpath", linkpath);
			jo.put("api", api);
			jo.put("mcateid", mcateid);
			jo.put("tradeid", tradeid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	

	public String getTradeid() {
		return tradeid;
	}


	public void setTradeid(String tradeid) {
		this.tradeid = tradeid;
	}


	public String getMcateid() {
		return mcateid;
	}


	public void setMcateid(String mcateid) {
		this.mcateid = mcateid;
	}


	public String getApi() {
		return api;
	}


	public void setApi(String api) {
		this.api = api;
	}


	public String getLinkpath() {
		return linkpath;
	}


	public void setLinkpath(String linkpath) {
		this.linkpath = linkpath;
	}


	public String getIsSelect() {
		return isSelect;
	}


	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}


	public String getEname() {
		return ename;
	}


	public void setEname(String ename) {
		this.ename = ename;
	}


	public String getPicpath() {
		return picpath;
	}


	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}


	public String getCateid() {
		return cateid;
	}


	public void setCateid(String cateid) {
		this.cateid = cateid;
	}


	public String getCname() {
		return cname;
	}


	public void setCname(String cname) {
		this.cname = cname;
	}


	@Override
	public String toString() {
		return toJson().toString();
	}

	

}
