/*
 * Serializable lesson record: its id, title, video address, duration text, free flag and a learner
 * count.
 */
package com.telririx.bklib.bean;

import java.io.Serializable;

/**
 * One lesson of a course chapter; isFree 0 means it is locked like its course (paid or VIP).
 */
public class CourseChapterContentsBean implements Serializable {
    private int id;
    private String name;
    private String videoAddr;
    /**
     * An unparsed String, so it is shown as given and cannot be summed without parsing first.
     */
    private String duration;
    /**
     * Defaults to 0 when never set, so a lesson without a flag reads as locked.
     */
    private int isFree;
    /**
     * A per-lesson count, separate from the course-level stuNum in CourseBean.
     */
    private int stuNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoAddr() {
        return videoAddr;
    }

    public void setVideoAddr(String videoAddr) {
        this.videoAddr = videoAddr;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getStuNum() {
        return stuNum;
    }

    public void setStuNum(int stuNum) {
        this.stuNum = stuNum;
    }
}
