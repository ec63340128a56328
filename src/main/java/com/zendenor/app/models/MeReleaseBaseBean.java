/*
 * Page wrapper holding a totalpage that defaults to 0 and a MeReleaseBean list that stays null
 * until setInfo is called.
 */
package com.zendenor.app.models;

import java.util.List;

public class MeReleaseBaseBean {
    private int totalpage;
    private List<MeReleaseBean> info = null;

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public List<MeReleaseBean> getInfo() {
        return info;
    }

    public void setInfo(List<MeReleaseBean> info) {
        this.info = info;
    }

}
