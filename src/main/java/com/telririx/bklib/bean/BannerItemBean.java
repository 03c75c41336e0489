/*
 * One Serializable entry type shared by banners, themes and albums, so most fields matter only for
 * some kinds of entry and stay at their defaults otherwise. Because Java serialization walks every
 * non-transient field, sending this through an Intent or Bundle also serializes the data list and
 * each of its ProductBean elements.
 */
package com.telririx.bklib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Banner, theme or album entry. type selects where a banner click leads; data holds an album's
 * products.
 */
public class BannerItemBean implements Serializable {
    /**
     * id and keyId are kept apart, and nothing here relates one to the other.
     */
    private int id;
    private int keyId;
    private int type;
    private String name;
    private String imgUrl;
    private String url;
    private float price;
    /**
     * colNum, broNum and collectNum are independent counters, and nothing here keeps colNum and
     * collectNum in step.
     */
    private int colNum;
    private int broNum;
    private int collectNum;
    /**
     * Serializing this entry succeeds only if both the list and its ProductBean elements are
     * serializable.
     */
    private List<ProductBean> data;
    /**
     * Client-side flag, not sent by the server.
     */
    private boolean isLoad;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public List<ProductBean> getData() {
        return data;
    }

    public void setData(List<ProductBean> data) {
        this.data = data;
    }

    public boolean isLoad() {
        return isLoad;
    }

    /**
     * The field is not transient, so the flag travels with the entry when it is serialized.
     */
    public void setLoad(boolean isLoad) {
        this.isLoad = isLoad;
    }
}
