/*
 * Holds a response whose data is a list of GoodsBean items, next to an int stateCode and a text
 * msg. getData() returns the stored list itself, so a change made through it shows up here.
 */
package com.telririx.bklib.bean;

import java.util.List;

public class GoodsListsBean {
    private int stateCode;
    private String msg;
    private List<GoodsBean> data;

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

    public List<GoodsBean> getData() {
        return data;
    }

    public void setData(List<GoodsBean> data) {
        this.data = data;
    }
}
