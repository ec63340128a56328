/*
 * Holds three strings and a selection flag, each with a plain accessor; the flag uses isSelect and
 * setSelect rather than get/set naming.
 */
package com.zendenor.app.models;

public class FenQiBean {
	private String fq_name;
	private String fq_value;
	private String fp_value;
	/**
	 * Starts false, so a new object reads as unselected until setSelect(true).
	 */
	private boolean isSelect = false;
	
	
	
	public String getFp_value() {
		return fp_value;
	}
	public void setFp_value(String fp_value) {
		this.fp_value = fp_value;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public String getFq_value() {
		return fq_value;
	}
	public void setFq_value(String fq_value) {
		this.fq_value = fq_value;
	}
	public String getFq_name() {
		return fq_name;
	}
	public void setFq_name(String fq_name) {
		this.fq_name = fq_name;
	}
	
	
}
