/*
 * Plain bean for one list row. type is the int that tells rows apart, while title and product stay
 * null unless a setter fills them.
 */
package com.telririx.doc.ppt.data;

import com.telririx.bklib.bean.ProductBean;

/**
 * One row of the product details list.
 */
public class ProductDetailsData {

    private int type;
    private String title;
    private ProductBean product;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }
}
