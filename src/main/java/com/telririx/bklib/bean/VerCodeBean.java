/*
 * Wraps a single VerBean in v1, which stays null until set.
 */
package com.telririx.bklib.bean;

public class VerCodeBean {

    private VerBean v1;

    public VerBean getV1() {
        return v1;
    }

    public void setV1(VerBean v1) {
        this.v1 = v1;
    }

}
