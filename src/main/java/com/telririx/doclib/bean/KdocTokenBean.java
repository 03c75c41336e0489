/*
 * The data object reuses AccessTokenBean, filled by Gson by name; data is null when the reply
 * carries none.
 */
package com.telririx.doclib.bean;

/**
 * Reply of the token request (authorization code exchanged for a token); stateCode 0 is success.
 */
public class KdocTokenBean {
    private int stateCode;
    private AccessTokenBean data;

    public int getStateCode() {
        return stateCode;
    }

    public AccessTokenBean getData() {
        return data;
    }
}
