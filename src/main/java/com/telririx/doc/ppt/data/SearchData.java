/*
 * Because val is a plain Object, readers must check type before casting it; a cast to the wrong
 * class throws ClassCastException.
 */
package com.telririx.doc.ppt.data;

/**
 * Tag of a search chip; val is a CategoryItemBean or a SearchRecord depending on type.
 */
public class SearchData {

    private int type;
    private Object val;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getVal() {
        return val;
    }

    public void setVal(Object val) {
        this.val = val;
    }
}
