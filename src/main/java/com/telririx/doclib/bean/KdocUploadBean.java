/*
 * Holds a single upload URL string behind a plain getter and setter.
 */
package com.telririx.doclib.bean;

public class KdocUploadBean {
    private String upload_url;

    public String getUpload_url() {
        return upload_url;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }
}
