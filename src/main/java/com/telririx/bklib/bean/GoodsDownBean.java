/*
 * Pairs the downAddr string with an ApplyBean; both start null and are stored and returned exactly
 * as passed, with no checks.
 */
package com.telririx.bklib.bean;

public class GoodsDownBean {

    private String downAddr;
    private ApplyBean apply;

    public String getDownAddr() {
        return downAddr;
    }

    public void setDownAddr(String downAddr) {
        this.downAddr = downAddr;
    }

    public ApplyBean getApply() {
        return apply;
    }

    public void setApply(ApplyBean apply) {
        this.apply = apply;
    }

}
