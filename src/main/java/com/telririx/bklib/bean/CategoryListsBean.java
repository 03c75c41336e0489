/*
 * Envelope for a category list response: stateCode and msg plus CategoryBean groups, each of which
 * nests its own items, which gives a two-level category tree.
 */
package com.telririx.bklib.bean;

import java.util.List;

public class CategoryListsBean {
    private int stateCode;
    private String msg;
    private List<CategoryBean> data;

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

    public List<CategoryBean> getData() {
        return data;
    }

    public void setData(List<CategoryBean> data) {
        this.data = data;
    }
}
