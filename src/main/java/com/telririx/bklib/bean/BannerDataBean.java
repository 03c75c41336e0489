/*
 * total is stored apart from data, so it need not equal data.size(), and nothing here keeps the
 * two in step.
 */
package com.telririx.bklib.bean;

import java.util.List;

/**
 * A home block of themes or albums with the total count behind it.
 */
public class BannerDataBean {
    private String title;
    private int total;
    /**
     * Null when unset; holds the shown BannerItemBean entries.
     */
    private List<BannerItemBean> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BannerItemBean> getData() {
        return data;
    }

    public void setData(List<BannerItemBean> data) {
        this.data = data;
    }
}
