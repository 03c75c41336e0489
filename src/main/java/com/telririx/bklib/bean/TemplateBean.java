/*
 * Holds one pptx string and is used as KdocBean's template section.
 */
package com.telririx.bklib.bean;

public class TemplateBean {
    private String pptx;

    public String getPptx() {
        return pptx;
    }

    public void setPptx(String pptx) {
        this.pptx = pptx;
    }
}
