/*
 * Page wrapper holding a totalpage that defaults to 0 and a MeBalanceBean list that stays null
 * until setInfo is called.
 */
package com.zendenor.app.models;

import java.util.List;

public class MeBalanceBaseBean {
    private int totalpage;
    private List<MeBalanceBean> info = null;

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public List<MeBalanceBean> getInfo() {
        return info;
    }

    public void setInfo(List<MeBalanceBean> info) {
        this.info = info;
    }

}
