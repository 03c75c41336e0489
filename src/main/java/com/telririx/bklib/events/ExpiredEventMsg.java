/*
 * Carries one int type; per its comment, 4444 means the server rejected the login as expired.
 */
package com.telririx.bklib.events;

/**
 * EventBus message for an expired login (type 4444 when the server answers stateCode 60009).
 */
public class ExpiredEventMsg {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
