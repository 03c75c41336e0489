/*
 * Holds a response carrying one AppInfoBean as data, with an int stateCode and a text msg. The
 * fields read 0 and null until their setters run.
 */
package com.telririx.bklib.bean;

public class ProjectInfoBean {
    private int stateCode;
    private String msg;
    private AppInfoBean data;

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

    public AppInfoBean getData() {
        return data;
    }

    public void setData(AppInfoBean data) {
        this.data = data;
    }
}
