/*
 * Gson fills url and status by name; a reply without status parses as false, the failure value.
 */
package com.telririx.doclib.bean;

/**
 * One export result reported by the editor page: the exported file's address and whether it
 * succeeded.
 */
public class KdocExportBean {
    private String url;
    private boolean status;

    public String getUrl() {
        return url;
    }

    public boolean isStatus() {
        return status;
    }
}
