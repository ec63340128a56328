/*
 * Holds eight string fields, an ArrayList of PicpathBean and one int, with plain getters and
 * setters. No accessor transforms values, so the strings and the list read null and mark reads 0
 * until set. InstallmentListBaseBean carries lists of these objects.
 */
package com.zendenor.app.models;

import java.util.ArrayList;

public class InstallmentListBean {
    private String minpay;
    private String goods_thumb;
    private String id;
    private String title;
    private String mprice;
    private String wprice;
    private String salenums;
    /**
     * Declared as ArrayList, so setPicpath accepts only ArrayList instances. The list is stored by
     * reference, so later changes the caller makes to it show through getPicpath.
     */
    private ArrayList<PicpathBean> picpath;
    private String isnew;
    /**
     * The only primitive field, so it reads 0 rather than null when never set.
     */
    private int mark;

    public String getMinpay() {
        return minpay;
    }

    public void setMinpay(String minpay) {
        this.minpay = minpay;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMprice() {
        return mprice;
    }

    public void setMprice(String mprice) {
        this.mprice = mprice;
    }

    public String getWprice() {
        return wprice;
    }

    public void setWprice(String wprice) {
        this.wprice = wprice;
    }

    public String getSalenums() {
        return salenums;
    }

    public void setSalenums(String salenums) {
        this.salenums = salenums;
    }

    public ArrayList<PicpathBean> getPicpath() {
        return picpath;
    }

    public void setPicpath(ArrayList<PicpathBean> picpath) {
        this.picpath = picpath;
    }

    public String getIsnew() {
        return isnew;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

}
