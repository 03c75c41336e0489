/*
 * The reply nests the upload target two levels deep, data then uploadinfo, and Gson fills both by
 * field name; either level is null when absent, so check stateCode first.
 */
package com.telririx.doclib.bean;

/**
 * Reply of the upload request: where and with which headers to PUT the file; stateCode 0 is
 * success.
 */
public class KdocRequestUploadBean {
    private int stateCode;
    private DataBean data;

    public int getStateCode() {
        return stateCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private KdocUploadInfoBean uploadinfo;

        public KdocUploadInfoBean getUploadinfo() {
            return uploadinfo;
        }
    }
}
