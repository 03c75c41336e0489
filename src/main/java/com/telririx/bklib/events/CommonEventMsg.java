/*
 * Carries one int type telling subscribers which app-wide update happened.
 */
package com.telririx.bklib.events;

/**
 * EventBus message for app-wide updates (e.g. the home tabs changed).
 */
public class CommonEventMsg {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
