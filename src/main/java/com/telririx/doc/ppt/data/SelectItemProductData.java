/*
 * Plain bean with no logic. title may be null for a row without a heading, and products may hold
 * fewer than two entries, so readers should check both.
 */
package com.telririx.doc.ppt.data;

import com.telririx.bklib.bean.ProductBean;
import java.util.List;

/**
 * A row of up to two products, optionally headed by a title.
 */
public class SelectItemProductData {

    private String title;
    private List<ProductBean> products;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }
}
