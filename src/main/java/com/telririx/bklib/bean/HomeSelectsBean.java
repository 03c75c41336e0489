/*
 * Holds a response for a page made of several sections, all nested in the static DataBean: tabs,
 * banner items, menu entries, a theme block, an album block, product blocks, album lists and one
 * hot block. The outer class has only stateCode, msg and data. Every section is therefore reached
 * through getData() first, which returns null until setData is called.
 */
package com.telririx.bklib.bean;

import java.util.List;

public class HomeSelectsBean {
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

    /**
     * Each field is its own section and can be null while the others are set. The getters return
     * the stored lists themselves, not copies.
     */
    public static class DataBean {
        private List<TabBean> tabs;
        private List<BannerItemBean> bannerItem;
        private List<MenuBean> menu;
        /**
         * theme and album share the BannerDataBean type, unlike the BannerItemBean lists next to
         * them.
         */
        private BannerDataBean theme;
        private List<ProductDataBean> products;
        private BannerDataBean album;
        private List<BannerItemBean> albumLists;
        /**
         * hot is one ProductDataBean block, while products is a list of such blocks.
         */
        private ProductDataBean hot;

        public List<TabBean> getTabs() {
            return tabs;
        }

        public void setTabs(List<TabBean> tabs) {
            this.tabs = tabs;
        }

        public List<BannerItemBean> getBannerItem() {
            return bannerItem;
        }

        public void setBannerItem(List<BannerItemBean> bannerItem) {
            this.bannerItem = bannerItem;
        }

        public List<MenuBean> getMenu() {
            return menu;
        }

        public void setMenu(List<MenuBean> menu) {
            this.menu = menu;
        }

        public BannerDataBean getTheme() {
            return theme;
        }

        public void setTheme(BannerDataBean theme) {
            this.theme = theme;
        }

        public List<ProductDataBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductDataBean> products) {
            this.products = products;
        }

        public BannerDataBean getAlbum() {
            return album;
        }

        public void setAlbum(BannerDataBean album) {
            this.album = album;
        }

        public List<BannerItemBean> getAlbumLists() {
            return albumLists;
        }

        public void setAlbumLists(List<BannerItemBean> albumLists) {
            this.albumLists = albumLists;
        }

        public ProductDataBean getHot() {
            return hot;
        }

        public void setHot(ProductDataBean hot) {
            this.hot = hot;
        }
    }
}
