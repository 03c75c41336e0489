/*
 * Only the code is read; a reply without stateCode parses as 0, which counts as success.
 */
package com.telririx.doclib.bean;

/**
 * Reply of the file delete request; stateCode 0 is success.
 */
public class KdocFileDelBean {
    private int stateCode;

    public int getStateCode() {
        return stateCode;
    }
}
