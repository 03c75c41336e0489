/*
 * Envelope for a collect list response that, like BrowseListsBean, types data as List<Object>. The
 * element beans are therefore not fixed at compile time, and each item must be cast or converted
 * before use.
 */
package com.telririx.bklib.bean;

import java.util.List;

/**
 * data items are products, albums or courses, told apart by the tab type.
 */
public class CollectListsBean {
    private int stateCode;
    private String msg;
    private List<Object> data;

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

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}
