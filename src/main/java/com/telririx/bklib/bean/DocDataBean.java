/*
 * Holds one GoodsDataBean in select and two lists, category and like, each behind a plain getter
 * and setter; every setter stores the reference it is given, so a caller's list is shared rather
 * than copied.
 */
package com.telririx.bklib.bean;

import java.util.List;

public class DocDataBean {

    private GoodsDataBean select;
    private List<CategoryItemBean> category;
    private List<GoodsBean> like;

    public List<CategoryItemBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryItemBean> category) {
        this.category = category;
    }

    public List<GoodsBean> getLike() {
        return like;
    }

    public void setLike(List<GoodsBean> like) {
        this.like = like;
    }

    public GoodsDataBean getSelect() {
        return select;
    }

    public void setSelect(GoodsDataBean select) {
        this.select = select;
    }
}
