/*
 * Envelope for a coupon list response: stateCode and msg plus CouponBean items. Each item is
 * Serializable on its own, although this wrapper is not.
 */
package com.telririx.bklib.bean;

import java.util.List;

public class CouponListsBean {
    private int stateCode;
    private String msg;
    private List<CouponBean> data;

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

    public List<CouponBean> getData() {
        return data;
    }

    public void setData(List<CouponBean> data) {
        this.data = data;
    }
}
