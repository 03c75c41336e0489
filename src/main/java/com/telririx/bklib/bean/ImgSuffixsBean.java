/*
 * Maps each image use to a suffix string. The use can be small, list, full, cover, big cover,
 * share or mini-program share. A second group of ali-prefixed fields repeats six of those uses.
 * Each field is a plain getter/setter pair. Nothing here joins a suffix to a URL, so how a suffix
 * is appended is decided by whoever reads it.
 */
package com.telririx.bklib.bean;

public class ImgSuffixsBean {

    /**
     * The first seven fields are the plain variants, and mpShare exists only in this group.
     */
    private String small;
    private String list;
    private String full;
    private String cover;
    private String bigCover;
    private String share;
    private String mpShare;
    /**
     * The ali-prefixed group has six fields: small, list, full, cover, bigCover and share. It has
     * no mpShare counterpart, so code choosing between the two groups by name finds no ali value
     * for that use.
     */
    private String aliSmall;
    private String aliList;
    private String aliFull;
    private String aliCover;
    private String aliBigCover;
    private String aliShare;

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getFull() {
        return full;
    }

    public void setFull(String full) {
        this.full = full;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBigCover() {
        return bigCover;
    }

    public void setBigCover(String bigCover) {
        this.bigCover = bigCover;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getMpShare() {
        return mpShare;
    }

    public void setMpShare(String mpShare) {
        this.mpShare = mpShare;
    }

    public String getAliSmall() {
        return aliSmall;
    }

    public void setAliSmall(String aliSmall) {
        this.aliSmall = aliSmall;
    }

    public String getAliList() {
        return aliList;
    }

    public void setAliList(String aliList) {
        this.aliList = aliList;
    }

    public String getAliFull() {
        return aliFull;
    }

    public void setAliFull(String aliFull) {
        this.aliFull = aliFull;
    }

    public String getAliCover() {
        return aliCover;
    }

    public void setAliCover(String aliCover) {
        this.aliCover = aliCover;
    }

    public String getAliBigCover() {
        return aliBigCover;
    }

    public void setAliBigCover(String aliBigCover) {
        this.aliBigCover = aliBigCover;
    }

    public String getAliShare() {
        return aliShare;
    }

    public void setAliShare(String aliShare) {
        this.aliShare = aliShare;
    }
}
