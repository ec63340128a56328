/*
 * Page wrapper pairing an int totalpage, which is 0 by default, with a list of CommentListBean
 * entries.
 */
package com.zendenor.app.models;

import java.util.List;

public class CommentListBaseBean {
    private int totalpage;
    /**
     * Null until setInfo, so callers check it before iterating.
     */
    private List<CommentListBean> info = null;

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public List<CommentListBean> getInfo() {
        return info;
    }

    public void setInfo(List<CommentListBean> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // Element output comes from each CommentListBean's toString, and a null list prints as
        // null.
        return "CommentListBaseBean [totalpage=" + totalpage + ", info=" + info
                + "]";
    }

}
