/*
 * Holds a response that carries a list of ProductDataBean blocks, each a titled group of products,
 * along with the usual int stateCode and text msg.
 */
package com.telririx.bklib.bean;

import java.util.List;

public class HomeHotsBean {
    private int stateCode;
    private String msg;
    private List<ProductDataBean> data;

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

    public List<ProductDataBean> getData() {
        return data;
    }

    public void setData(List<ProductDataBean> data) {
        this.data = data;
    }
}
