/*
 * Holds a response whose data is a list of ProductBean items, with an int stateCode and a text
 * msg. getData() hands back the stored list itself, not a copy.
 */
package com.telririx.bklib.bean;

import java.util.List;

public class ProductListsBean {
    private int stateCode;
    private String msg;
    private List<ProductBean> data;

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ProductBean> getData() {
        return data;
    }

    public void setData(List<ProductBean> data) {
        this.data = data;
    }
}
