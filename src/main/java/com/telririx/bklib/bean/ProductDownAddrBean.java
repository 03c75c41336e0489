/*
 * Holds a response whose data is a single ProductDownBean, next to an int stateCode and a text
 * msg. data is null until setData is called.
 */
package com.telririx.bklib.bean;

public class ProductDownAddrBean {
    private int stateCode;
    private String msg;
    private ProductDownBean data;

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

    public ProductDownBean getData() {
        return data;
    }

    public void setData(ProductDownBean data) {
        this.data = data;
    }
}
