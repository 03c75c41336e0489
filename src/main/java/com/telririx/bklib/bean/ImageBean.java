/*
 * Holds one image URL as text, which is null until setImgUrl is called.
 */
package com.telririx.bklib.bean;

public class ImageBean {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
