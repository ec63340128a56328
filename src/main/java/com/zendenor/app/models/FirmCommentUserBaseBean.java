/*
 * Page wrapper pairing an int totalpage, which is 0 by default, with a list of FirmCommentUserBean
 * entries.
 */
package com.zendenor.app.models;

import java.util.List;

public class FirmCommentUserBaseBean {
    private int totalpage;
    /**
     * Null until setInfo is called, so callers check it before iterating.
     */
    private List<FirmCommentUserBean> info = null;

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public List<FirmCommentUserBean> getInfo() {
        return info;
    }

    public void setInfo(List<FirmCommentUserBean> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // Element output comes from each FirmCommentUserBean's toString, and a null list prints as
        // null.
        return "FirmCommentUserBaseBean [totalpage=" + totalpage + ", info="
                + info + "]";
    }
}
