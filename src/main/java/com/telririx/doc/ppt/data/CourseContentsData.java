/*
 * Holds one course chapter's name together with its contents bean, a plain holder read and written
 * only through its getters and setters.
 */
package com.telririx.doc.ppt.data;

import com.telririx.bklib.bean.CourseChapterContentsBean;

public class CourseContentsData {

    private String chapterName;
    private CourseChapterContentsBean data;

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public CourseChapterContentsBean getData() {
        return data;
    }

    public void setData(CourseChapterContentsBean data) {
        this.data = data;
    }
}
