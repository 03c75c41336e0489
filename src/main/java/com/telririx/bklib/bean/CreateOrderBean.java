/*
 * Envelope for an order-creation response: stateCode and msg plus the created OrderBean. data
 * stays null when unset, so stateCode has to be read first.
 */
package com.telririx.bklib.bean;

public class CreateOrderBean {
    private int stateCode;
    private String msg;
    private OrderBean data;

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

    public OrderBean getData() {
        return data;
    }

    public void setData(OrderBean data) {
        this.data = data;
    }
}
