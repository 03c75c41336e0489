/*
 * Reports the queried payment state of an order: its id and number, a type code for the state and
 * the pay way used. All fields are set one by one through setters, so a subscriber can see null or
 * 0 for anything the sender leaves unset.
 */
package com.telririx.bklib.events;

/**
 * EventBus message sent after an order's payment state was queried.
 */
public class OrderEventMsg {

    private int id;
    private String no;
    private int type;
    private String payWay;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }
}
