/*
 * Gson fills the fields by name, so link_url must keep the JSON key's spelling; data stays null
 * when the reply has no data object.
 */
package com.telririx.doclib.bean;

/**
 * Reply of the file link request: the editor address of the file; stateCode 0 is success.
 */
public class KdocFileLinkBean {
    private int stateCode;
    private DataBean data;

    public int getStateCode() {
        return stateCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String link_url;

        public String getLink_url() {
            return link_url;
        }
    }
}
