/*
 * Reply envelope of a collect request: stateCode and msg describe the outcome, and data holds a
 * CollectBean that stays null unless the reply supplies one.
 */
package com.telririx.bklib.bean;

public class UserCollectBean {
    private int stateCode;
    private String msg;
    private CollectBean data;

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

    public CollectBean getData() {
        return data;
    }

    public void setData(CollectBean data) {
        this.data = data;
    }
}
