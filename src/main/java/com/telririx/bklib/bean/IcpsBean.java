/*
 * Holds two strings named baokun and hanjing. These names also appear among BaseUrlsBean's fields.
 * Neither value is checked.
 */
package com.telririx.bklib.bean;

public class IcpsBean {
    private String baokun;
    private String hanjing;

    public String getBaokun() {
        return baokun;
    }

    public void setBaokun(String baokun) {
        this.baokun = baokun;
    }

    public String getHanjing() {
        return hanjing;
    }

    public void setHanjing(String hanjing) {
        this.hanjing = hanjing;
    }
}
