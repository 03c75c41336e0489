/*
 * Pairs a title with a list of ProductBean items and stores order, categoryId, num, model and type
 * values alongside them. The bean only keeps these values; nothing in it reads them or loads
 * anything.
 */
package com.telririx.bklib.bean;

import java.util.List;

/**
 * A titled block of products; order/categoryId/num or model/type/num say how to load more.
 */
public class ProductDataBean {
    private String title;
    private List<ProductBean> data;
    private String order;
    private int categoryId;
    /**
     * categoryId and num are ints and read 0 when unset, while order, model and type read null.
     */
    private int num;
    private String model;
    /**
     * type is a String here, unlike the int type fields of MenuBean, TabBean and OrderBean.
     */
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ProductBean> getData() {
        return data;
    }

    public void setData(List<ProductBean> data) {
        this.data = data;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
