/*
 * Holds a response whose nested DataBean gathers five lists: three of BannerItemBean (themes,
 * albums and albumLists), one of GoodsBean and one of ProductBean. Only stateCode, msg and data
 * sit on the outer class, so every list is read as getData() followed by its own getter.
 */
package com.telririx.bklib.bean;

import java.util.List;

public class HomeTabsBean {
    private int stateCode;
    private String msg;
    private DataBean data;

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * themes, albums and albumLists all hold BannerItemBean items and differ only in which
         * list they sit in.
         */
        private List<BannerItemBean> themes;
        private List<BannerItemBean> albums;
        private List<BannerItemBean> albumLists;
        private List<GoodsBean> goods;
        /**
         * products holds plain ProductBean items, not the titled ProductDataBean blocks used by
         * the home selects and hots responses.
         */
        private List<ProductBean> products;

        public List<BannerItemBean> getThemes() {
            return themes;
        }

        public void setThemes(List<BannerItemBean> themes) {
            this.themes = themes;
        }

        public List<BannerItemBean> getAlbums() {
            return albums;
        }

        public void setAlbums(List<BannerItemBean> albums) {
            this.albums = albums;
        }

        public List<BannerItemBean> getAlbumLists() {
            return albumLists;
        }

        public void setAlbumLists(List<BannerItemBean> albumLists) {
            this.albumLists = albumLists;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        public List<ProductBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductBean> products) {
            this.products = products;
        }
    }
}
