/*
 * Serializable course model that serves both as a list row and as the detail payload, so
 * detail-only fields such as chapters and lecturer are plain references that may be null. Access
 * is spread over three encodings: isVip as an int, isBuy as a boolean, and a per-lesson isFree int
 * in CourseChapterContentsBean. Every nested type it holds (CollectBean, LecturerBean,
 * CourseChapterBean, CourseChapterContentsBean) implements Serializable. A new field of a
 * non-serializable type would make writing it into a Bundle fail at runtime.
 */
package com.telririx.bklib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A course, both as a list item and as the course details. Serializable because it is handed to
 * the course fragments in a Bundle.
 */
public class CourseBean implements Serializable {
    private int id;
    private String name;
    private String imgUrl;
    private float price;
    /**
     * Stored as an int, unlike the boolean isBuy, and defaults to 0 when unset.
     */
    private int isVip;
    /**
     * Read through isBuy() and written through setBuy(); defaults to false.
     */
    private boolean isBuy;
    private int stuNum;
    /**
     * A count kept separately from collect, so replacing or clearing the collect record does not
     * change it.
     */
    private int colNum;
    private int categoryItemId;
    /**
     * Null means not collected; CollectBean is Serializable, so the course still serializes with a
     * record attached.
     */
    private CollectBean collect;
    private LecturerBean lecturer;
    /**
     * Ordered chapters, each holding its own lessons; null when not set.
     */
    private List<CourseChapterBean> chapters;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public int getStuNum() {
        return stuNum;
    }

    public void setStuNum(int stuNum) {
        this.stuNum = stuNum;
    }

    public int getColNum() {
        return colNum;
    }

    public void setColNum(int colNum) {
        this.colNum = colNum;
    }

    public int getCategoryItemId() {
        return categoryItemId;
    }

    public void setCategoryItemId(int categoryItemId) {
        this.categoryItemId = categoryItemId;
    }

    public CollectBean getCollect() {
        return collect;
    }

    public void setCollect(CollectBean collect) {
        this.collect = collect;
    }

    public LecturerBean getLecturer() {
        return lecturer;
    }

    public void setLecturer(LecturerBean lecturer) {
        this.lecturer = lecturer;
    }

    public List<CourseChapterBean> getChapters() {
        return chapters;
    }

    public void setChapters(List<CourseChapterBean> chapters) {
        this.chapters = chapters;
    }

    /**
     * Static nested, so it serializes without capturing a reference to an enclosing CourseBean.
     */
    public static class LecturerBean implements Serializable {
        private String name;
        private String imgUrl;
        private String brief;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }
    }
}
