/*
 * Holds one int count, freeNum, which reads 0 when never set.
 */
package com.telririx.bklib.bean;

public class FreeBean {
    private int freeNum;

    public int getFreeNum() {
        return freeNum;
    }

    public void setFreeNum(int freeNum) {
        this.freeNum = freeNum;
    }
}
