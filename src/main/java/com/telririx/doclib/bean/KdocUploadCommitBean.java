/*
 * Gson fills the fields by name; open_fileid is the identifier the committed upload ends up with,
 * and data is null when the reply has none.
 */
package com.telririx.doclib.bean;

/**
 * Reply of the upload commit request; stateCode 0 is success.
 */
public class KdocUploadCommitBean {
    private int stateCode;
    private DataBean data;

    public int getStateCode() {
        return stateCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String open_fileid;

        public String getOpen_fileid() {
            return open_fileid;
        }
    }
}
