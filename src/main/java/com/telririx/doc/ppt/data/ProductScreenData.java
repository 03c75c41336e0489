/*
 * Plain bean of three fields with no logic. key and val are kept separate so the text shown can
 * differ from the value sent; both are null until set.
 */
package com.telririx.doc.ppt.data;

/**
 * One filter choice of the product list: type is the filter kind, key the label, val the value
 * sent.
 */
public class ProductScreenData {

    private int type;
    private String key;
    private String val;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
