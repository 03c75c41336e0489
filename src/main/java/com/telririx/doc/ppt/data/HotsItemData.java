/*
 * Plain bean with no logic. The products list may hold fewer than two entries and stays null until
 * set, so row code should check it and its size.
 */
package com.telririx.doc.ppt.data;

import com.telririx.bklib.bean.ProductBean;
import java.util.List;

/**
 * One row of the hot list: up to two products, with the group's title and its model/num/type for
 * "more".
 */
public class HotsItemData {

    private String title;
    private String model;
    /**
     * num is an int and type is a String here, unlike the int type field of the other row classes,
     * so the two are not interchangeable.
     */
    private int num;
    private String type;
    private List<ProductBean> products;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }
}
