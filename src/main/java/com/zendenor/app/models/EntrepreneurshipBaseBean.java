/*
 * Page wrapper pairing an int totalpage, which is 0 by default, with a list of
 * EntrepreneurshipBean entries.
 */
package com.zendenor.app.models;

import java.util.List;

public class EntrepreneurshipBaseBean {

    private int totalpage;
    /**
     * Null until setInfo is called, so callers check it before iterating.
     */
    private List<EntrepreneurshipBean> info = null;

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public List<EntrepreneurshipBean> getInfo() {
        return info;
    }

    public void setInfo(List<EntrepreneurshipBean> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // Element output comes from each EntrepreneurshipBean's toString, and a null list prints
        // as null.
        return "EntrepreneurshipBaseBean [totalpage=" + totalpage + ", info="
                + info + "]";
    }

}
