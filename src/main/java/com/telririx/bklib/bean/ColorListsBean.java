/*
 * Envelope for a colour list response: the shared stateCode and msg fields plus a list of
 * ColorBean name and value pairs, with data left null when unset.
 */
package com.telririx.bklib.bean;

import java.util.List;

public class ColorListsBean {
    private int stateCode;
    private String msg;
    private List<ColorBean> data;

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

    public List<ColorBean> getData() {
        return data;
    }

    public void setData(List<ColorBean> data) {
        this.data = data;
    }
}
