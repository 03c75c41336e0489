/*
 * A missing result key leaves null, which is not equal to "nochange".
 */
package com.telririx.doclib.data;

/**
 * Save result reported by the editor page; "nochange" means nothing was saved.
 */
public class KdocSaveData {
    private String result;

    public String getResult() {
        return result;
    }
}
