/*
 * Page wrapper pairing an int totalpage, which is 0 by default, with a list of
 * ApplyForPersonnelBean entries.
 */
package com.zendenor.app.models;

import java.util.List;

public class ApplyForPersonnelBaseBean {

    private int totalpage;
    /**
     * Null until setInfo is called, so callers check it before iterating.
     */
    private List<ApplyForPersonnelBean> info = null;

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public List<ApplyForPersonnelBean> getInfo() {
        return info;
    }

    public void setInfo(List<ApplyForPersonnelBean> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // Prints info through the list's own toString; a null list prints as null.
        return "ApplyForPersonnelBaseBean [totalpage=" + totalpage + ", info="
                + info + "]";
    }

}
