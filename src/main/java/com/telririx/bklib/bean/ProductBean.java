/*
 * Holds one product's id, title, image URL, float price, two int counters, a category item id and
 * an update time string. Unset ints read 0 and unset strings read null. No serialVersionUID is
 * declared, so Java derives one from the class's shape. Adding, removing or retyping a field
 * changes that value, and serialized copies stored earlier will no longer read back.
 */
package com.telririx.bklib.bean;

import java.io.Serializable;

/**
 * A product (template) as listed. Serializable because it travels inside BannerItemBean lists.
 */
public class ProductBean implements Serializable {
    private int id;
    private String title;
    private String imgUrl;
    /**
     * A float, so amounts are approximate; round before showing or comparing.
     */
    private float price;
    private int colNum;
    private int broNum;
    private int categoryItemId;
    /**
     * Kept as the server's text; nothing here parses it.
     */
    private String updateTime;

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

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getColNum() {
        return colNum;
    }

    public void setColNum(int colNum) {
        this.colNum = colNum;
    }

    public int getBroNum() {
        return broNum;
    }

    public void setBroNum(int broNum) {
        this.broNum = broNum;
    }

    public int getCategoryItemId() {
        return categoryItemId;
    }

    public void setCategoryItemId(int categoryItemId) {
        this.categoryItemId = categoryItemId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
