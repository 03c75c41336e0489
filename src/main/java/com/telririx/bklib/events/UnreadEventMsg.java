/*
 * Carries the number of unread customer-service messages in total, which is 0 when unset.
 */
package com.telririx.bklib.events;

/**
 * EventBus message carrying the number of unread customer-service messages.
 */
public class UnreadEventMsg {

    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
