/*
 * Holds a response whose data is a list of OrderBean items, with an int stateCode and a text msg.
 * getData() returns the stored list itself.
 */
package com.telririx.bklib.bean;

import java.util.List;

public class OrderListsBean {
    private int stateCode;
    private String msg;
    private List<OrderBean> data;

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

    public List<OrderBean> getData() {
        return data;
    }

    public void setData(List<OrderBean> data) {
        this.data = data;
    }
}
