/*
 * Name and value pair for one colour option; val is kept as an unparsed String, so no format is
 * enforced here.
 */
package com.telririx.bklib.bean;

public class ColorBean {
    private String name;
    private String val;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
