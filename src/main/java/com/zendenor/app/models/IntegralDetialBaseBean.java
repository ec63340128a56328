/*
 * Page wrapper holding totalpage, an IntegralDetialBean list and two extra strings, totalcents and
 * cateid, all with plain getters and setters.
 */
package com.zendenor.app.models;

import java.util.List;

public class IntegralDetialBaseBean {
    private int totalpage;
    private List<IntegralDetialBean> info = null;
    /**
     * Both extra strings are null until their setters run, while totalpage starts at 0 and info
     * starts null.
     */
    private String totalcents = null;
    private String cateid = null;

    public String getTotalcents() {
        return totalcents;
    }

    public void setTotalcents(String totalcents) {
        this.totalcents = totalcents;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public List<IntegralDetialBean> getInfo() {
        return info;
    }

    public void setInfo(List<IntegralDetialBean> info) {
        this.info = info;
    }

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }
}
