/*
 * Page wrapper pairing an int totalpage, which is 0 by default, with a list of EmploymentItemBean
 * entries.
 */
package com.zendenor.app.models;

import java.util.List;

public class EmploymentAllBaseBean {

    private int totalpage;
    /**
     * Null until setInfo, so callers check it before iterating.
     */
    private List<EmploymentItemBean> info = null;

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public List<EmploymentItemBean> getInfo() {
        return info;
    }

    public void setInfo(List<EmploymentItemBean> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // Element output comes from each EmploymentItemBean's toString, and a null list prints as
        // null.
        return "EmploymentAllBaseBean [totalpage=" + totalpage + ", info="
                + info + "]";
    }

}
