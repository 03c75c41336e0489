/*
 * Holds one response: an int stateCode, a text msg and a single GoodsDownBean as data. The fields
 * read 0 and null until their setters are called.
 */
package com.telririx.bklib.bean;

public class GoodsDownAddrBean {
    private int stateCode;
    private String msg;
    private GoodsDownBean data;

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

    public GoodsDownBean getData() {
        return data;
    }

    public void setData(GoodsDownBean data) {
        this.data = data;
    }
}
