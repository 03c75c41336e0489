/*
 * Groups an untyped headers value with a KdocUploadBean that carries the upload URL, each exposed
 * through a plain getter and setter.
 */
package com.telririx.doclib.bean;

public class KdocUploadInfoBean {
    private Object headers;
    private KdocUploadBean put_auth;

    public Object getHeaders() {
        return headers;
    }

    public void setHeaders(Object headers) {
        this.headers = headers;
    }

    public KdocUploadBean getPut_auth() {
        return put_auth;
    }

    public void setPut_auth(KdocUploadBean put_auth) {
        this.put_auth = put_auth;
    }
}
