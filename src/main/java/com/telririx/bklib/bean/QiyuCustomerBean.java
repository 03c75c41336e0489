/*
 * Holds one int status for an entry. It reads 0 when never set, so an unset status does not count
 * as online.
 */
package com.telririx.bklib.bean;

public class QiyuCustomerBean {
    /**
     * 1 means online.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
