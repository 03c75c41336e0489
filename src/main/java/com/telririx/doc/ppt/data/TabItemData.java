/*
 * Plain bean for a row that can be one of several kinds. Readers choose the field to use by type,
 * and the fields for the other kinds stay null unless set.
 */
package com.telririx.doc.ppt.data;

import com.telririx.bklib.bean.BannerItemBean;
import com.telririx.bklib.bean.GoodsBean;
import com.telririx.bklib.bean.ProductBean;
import java.util.List;

/**
 * One row of a home tab: themes (type 1), an album (type 4) or a pair of products/goods (type 5).
 */
public class TabItemData {

    private int type;
    private String title;
    /**
     * Starts false, so a new row reads as not yet loaded until setLoad(true) is called.
     */
    private boolean load;
    private List<BannerItemBean> themes;
    private BannerItemBean album;
    private List<ProductBean> products;
    /**
     * goodses and products are separate lists of different bean types. A type 5 row may use either
     * one, so readers should check which list is non-null.
     */
    private List<GoodsBean> goodses;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }

    public List<BannerItemBean> getThemes() {
        return themes;
    }

    public void setThemes(List<BannerItemBean> themes) {
        this.themes = themes;
    }

    public BannerItemBean getAlbum() {
        return album;
    }

    public void setAlbum(BannerItemBean album) {
        this.album = album;
    }

    public List<ProductBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }

    public List<GoodsBean> getGoodses() {
        return goodses;
    }

    public void setGoodses(List<GoodsBean> goodses) {
        this.goodses = goodses;
    }
}
