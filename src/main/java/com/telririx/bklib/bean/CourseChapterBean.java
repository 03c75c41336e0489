/*
 * Serializable course chapter: a title plus its ordered lessons as CourseChapterContentsBean
 * items. The lesson type is also Serializable, so the whole chapter tree can go into a Bundle
 * together with its CourseBean.
 */
package com.telririx.bklib.bean;

import java.io.Serializable;
import java.util.List;

public class CourseChapterBean implements Serializable {
    private String name;
    private List<CourseChapterContentsBean> contents;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CourseChapterContentsBean> getContents() {
        return contents;
    }

    public void setContents(List<CourseChapterContentsBean> contents) {
        this.contents = contents;
    }
}
