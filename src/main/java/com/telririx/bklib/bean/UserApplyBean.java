/*
 * Holds a response whose data is one ApplyBean, along with an int stateCode and a text msg. data
 * is null until setData is called.
 */
package com.telririx.bklib.bean;

public class UserApplyBean {
    private int stateCode;
    private String msg;
    private ApplyBean data;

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

    public ApplyBean getData() {
        return data;
    }

    public void setData(ApplyBean data) {
        this.data = data;
    }
}
