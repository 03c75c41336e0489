/*
 * Envelope for a course-details response: stateCode and msg around a single CourseBean. It is the
 * same class the list responses use, so its chapters and lecturer may be present here.
 */
package com.telririx.bklib.bean;

public class CourseDetailsBean {
    private int stateCode;
    private String msg;
    private CourseBean data;

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public CourseBean getData() {
        return data;
    }

    public void setData(CourseBean data) {
        this.data = data;
    }
}
