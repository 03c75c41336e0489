/*
 * Plain bean of six String fields with no logic. The web-page fields and the mini-program fields
 * sit side by side, so one object can carry both kinds of share.
 */
package com.telririx.doc.ppt.data;

/**
 * What to share: web page (title/url/img/desc) and mini-program (mpImg/path).
 */
public class ShareData {

    private String title;
    private String url;
    private String img;
    private String desc;
    /**
     * mpImg and path stay null unless set, and a share of only a web page can leave them unset.
     */
    private String mpImg;
    private String path;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMpImg() {
        return mpImg;
    }

    public void setMpImg(String mpImg) {
        this.mpImg = mpImg;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
