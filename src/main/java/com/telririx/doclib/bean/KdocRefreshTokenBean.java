/*
 * The data object has the token shape, so Gson reuses AccessTokenBean for it; check stateCode
 * before using data, which may be null.
 */
package com.telririx.doclib.bean;

/**
 * Reply of the token refresh request; stateCode 0 is success.
 */
public class KdocRefreshTokenBean {
    private int stateCode;
    private AccessTokenBean data;

    public int getStateCode() {
        return stateCode;
    }

    public AccessTokenBean getData() {
        return data;
    }
}
