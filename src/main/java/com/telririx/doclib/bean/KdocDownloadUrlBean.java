/*
 * Gson fills the fields by name; check stateCode before reading data, which stays null when the
 * reply carries no data object.
 */
package com.telririx.doclib.bean;

/**
 * Reply of the download url request; stateCode 0 is success.
 */
public class KdocDownloadUrlBean {
    private int stateCode;
    private DataBean data;

    public int getStateCode() {
        return stateCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
