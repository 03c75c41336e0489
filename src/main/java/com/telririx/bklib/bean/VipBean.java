/*
 * Describes one VIP plan as listed in VipListsBean.data: its id, its length in seconds, its prices
 * as floats and its daily download count. A plan's end follows from its length; for example,
 * vaildTime 2592000 added to a start of 1700000000 Unix seconds gives 1702592000. Because
 * vaildTime is an int, a length can be at most 2147483647 seconds, which is about 68 years.
 */
package com.telririx.bklib.bean;

/**
 * A VIP plan.
 */
public class VipBean {
    private int id;
    /**
     * Length of the plan in seconds.
     */
    private int vaildTime;
    /**
     * Both prices are floats and so are binary approximations; for exact amounts, format or round
     * them before showing or comparing.
     */
    private float price;
    private float origPrice;
    /**
     * Downloads per day.
     */
    private int num;
    private int auto;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVaildTime() {
        return vaildTime;
    }

    public void setVaildTime(int vaildTime) {
        this.vaildTime = vaildTime;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getOrigPrice() {
        return origPrice;
    }

    public void setOrigPrice(float origPrice) {
        this.origPrice = origPrice;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getAuto() {
        return auto;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }
}
