/*
 * Plain bean with no logic, pairing a tab's title with a CourseBean; both fields are null until
 * set.
 */
package com.telririx.doc.ppt.data;

import com.telririx.bklib.bean.CourseBean;

/**
 * One page of the course details pager: its tab title and the course.
 */
public class TabCourseData {

    private String title;
    private CourseBean data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CourseBean getData() {
        return data;
    }

    public void setData(CourseBean data) {
        this.data = data;
    }
}
