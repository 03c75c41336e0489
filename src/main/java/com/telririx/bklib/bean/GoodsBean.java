/*
 * Summary row for a goods item: id, title, a cover image URL and three int counters, browseNum,
 * downNum and collectNum.
 */
package com.telririx.bklib.bean;

public class GoodsBean {
    private int id;
    /**
     * Named title, unlike the name field in CourseBean and BannerItemBean, so shared display code
     * must call the matching getter.
     */
    private String title;
    private String imgUrl;
    /**
     * The counters are plain ints that only their setters change.
     */
    private int browseNum;
    private int downNum;
    private int collectNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public int getDownNum() {
        return downNum;
    }

    public void setDownNum(int downNum) {
        this.downNum = downNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }
}
