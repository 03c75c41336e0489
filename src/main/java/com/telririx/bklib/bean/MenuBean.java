/*
 * Holds one menu entry: an icon URL, a display name, an int type and a text value whose meaning
 * depends on the type.
 */
package com.telririx.bklib.bean;

public class MenuBean {
    private String icoUrl;
    private String name;
    private int type;
    /**
     * A number in text form (a category id for type 2).
     */
    private String val;

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the raw text. A caller that needs the number must parse it and handle null if it was
     * never set.
     */
    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
