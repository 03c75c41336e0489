/*
 * Serializable coupon data with float amounts and a long expiry. Because the amounts are floats, a
 * comparison against fullVal is subject to float rounding, e.g. 0.1f + 0.2f is not exactly 0.3f.
 */
package com.telririx.bklib.bean;

import java.io.Serializable;

/**
 * A user's coupon; fullVal 0 means no spending threshold. Passed back as an Intent extra.
 */
public class CouponBean implements Serializable {
    private int id;
    private int type;
    private float faceVal;
    /**
     * Threshold example: with fullVal 100, an order of 99.5 does not reach it, while with fullVal
     * 0 every order does.
     */
    private float fullVal;
    private String description;
    /**
     * Expiry in Unix seconds; 0 or less means no expiry.
     */
    private long vaildTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getFaceVal() {
        return faceVal;
    }

    public void setFaceVal(float faceVal) {
        this.faceVal = faceVal;
    }

    public float getFullVal() {
        return fullVal;
    }

    public void setFullVal(float fullVal) {
        this.fullVal = fullVal;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The value is in seconds, so compare it with System.currentTimeMillis() / 1000, not with raw
     * milliseconds; e.g. a stored 100 is already past once the clock reads 100500 ms.
     */
    public long getVaildTime() {
        return vaildTime;
    }

    public void setVaildTime(long vaildTime) {
        this.vaildTime = vaildTime;
    }
}
