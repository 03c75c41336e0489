/*
 * Envelope for a course list response: stateCode and msg plus CourseBean rows. These are the same
 * Serializable class that course-details responses carry, so a row can be handed on as is.
 */
package com.telririx.bklib.bean;

import java.util.List;

public class CourseListsBean {
    private int stateCode;
    private String msg;
    private List<CourseBean> data;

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

    public List<CourseBean> getData() {
        return data;
    }

    public void setData(List<CourseBean> data) {
        this.data = data;
    }
}
