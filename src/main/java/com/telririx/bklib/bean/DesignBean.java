/*
 * Holds three string lists keyed pptx, docx and xlsx. The setters store the caller's list and the
 * getters return that same list, so a change made through a returned list shows up in this bean.
 */
package com.telririx.bklib.bean;

import java.util.List;

public class DesignBean {
    private List<String> pptx;
    private List<String> docx;
    private List<String> xlsx;

    public List<String> getPptx() {
        return pptx;
    }

    public void setPptx(List<String> pptx) {
        this.pptx = pptx;
    }

    public List<String> getDocx() {
        return docx;
    }

    public void setDocx(List<String> docx) {
        this.docx = docx;
    }

    public List<String> getXlsx() {
        return xlsx;
    }

    public void setXlsx(List<String> xlsx) {
        this.xlsx = xlsx;
    }
}
