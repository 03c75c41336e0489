/*
 * Gson or similar fills the three strings by name; any of them is null when its key is missing, so
 * callers check before use.
 */
package com.telririx.doclib.data;

/**
 * File info of an opened cloud document: id comes from the editor page, fileid and groupid from
 * the drive metadata.
 */
public class KdocFileInfoData {
    private String id;
    private String fileid;
    private String groupid;

    public String getId() {
        return id;
    }

    public String getFileid() {
        return fileid;
    }

    public String getGroupid() {
        return groupid;
    }
}
