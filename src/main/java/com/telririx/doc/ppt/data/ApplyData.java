/*
 * Plain holder pairing a section heading with its list of ApplyItemData entries; both fields stay
 * null until set, so readers must allow for a missing list.
 */
package com.telririx.doc.ppt.data;

import java.util.List;

/**
 * One titled section of the tools page and the tool entries under it.
 */
public class ApplyData {

    private String title;
    private List<ApplyItemData> applys;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ApplyItemData> getApplys() {
        return applys;
    }

    public void setApplys(List<ApplyItemData> applys) {
        this.applys = applys;
    }
}
