/*
 * Reply envelope of a withdraw request: only the server's stateCode and msg, with no data payload.
 */
package com.telririx.bklib.bean;

public class WithdrawBean {
    private int stateCode;
    private String msg;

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
}
