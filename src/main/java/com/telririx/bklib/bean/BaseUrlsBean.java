/*
 * Stores five named URL strings, one per field, each with a plain getter and setter. Nothing
 * checks their format, so a field reads null until it is set.
 */
package com.telririx.bklib.bean;

public class BaseUrlsBean {
    private String baokun;
    private String telririx;
    private String kuiruan;
    private String hanjing;
    private String naoqiang;

    public String getBaokun() {
        return baokun;
    }

    public void setBaokun(String baokun) {
        this.baokun = baokun;
    }

    public String getTelririx() {
        return telririx;
    }

    public void setTelririx(String telririx) {
        this.telririx = telririx;
    }

    public String getKuiruan() {
        return kuiruan;
    }

    public void setKuiruan(String kuiruan) {
        this.kuiruan = kuiruan;
    }

    public String getHanjing() {
        return hanjing;
    }

    public void setHanjing(String hanjing) {
        this.hanjing = hanjing;
    }

    public String getNaoqiang() {
        return naoqiang;
    }

    public void setNaoqiang(String naoqiang) {
        this.naoqiang = naoqiang;
    }
}
