/*
 * Pairs an ApplyBean with a download address string. Both are stored and returned as references,
 * so either can be null when it was never set.
 */
package com.telririx.bklib.bean;

public class ProductDownBean {
    private ApplyBean apply;
    private String downAddr;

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
