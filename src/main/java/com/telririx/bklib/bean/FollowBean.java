/*
 * Holds two image URL strings, one for search and one for follow. Both are stored as given and
 * read null until set.
 */
package com.telririx.bklib.bean;

public class FollowBean {
    private String searchImgUrl;
    private String followImgUrl;

    public String getSearchImgUrl() {
        return searchImgUrl;
    }

    public void setSearchImgUrl(String searchImgUrl) {
        this.searchImgUrl = searchImgUrl;
    }

    public String getFollowImgUrl() {
        return followImgUrl;
    }

    public void setFollowImgUrl(String followImgUrl) {
        this.followImgUrl = followImgUrl;
    }
}
