/*
 * Page wrapper holding a totalpage that defaults to 0 and an InstallmentListBean list that stays
 * null until setInfo; it has no toString.
 */
package com.zendenor.app.models;

import java.util.List;

public class InstallmentListBaseBean {
    private int totalpage;
    private List<InstallmentListBean> info = null;

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public List<InstallmentListBean> getInfo() {
        return info;
    }

    public void setInfo(List<InstallmentListBean> info) {
        this.info = info;
    }

}
