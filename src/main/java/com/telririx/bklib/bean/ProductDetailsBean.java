/*
 * Holds the response for one product's full detail. The nested DataBean repeats ProductBean's
 * fields: id, title, image, price, the two counters, category item id and update time. It adds an
 * image list, an InfoBean, a CollectBean, album items, recommended and hot product lists, and a
 * ThemeBean. InfoBean and ThemeBean are static classes of ProductDetailsBean itself, not of
 * DataBean, so outside code names them ProductDetailsBean.InfoBean and
 * ProductDetailsBean.ThemeBean.
 */
package com.telririx.bklib.bean;

import java.util.List;

public class ProductDetailsBean {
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
     * Copies ProductBean's fields instead of extending it, so a field added to one class is not
     * added to the other.
     */
    public static class DataBean {
        private int id;
        private String title;
        private String imgUrl;
        private float price;
        private int broNum;
        private int colNum;
        private int categoryItemId;
        private String updateTime;
        /**
         * Holds image URLs as plain strings, separate from the single imgUrl field. The list is
         * returned as stored and may be null.
         */
        private List<String> images;
        private InfoBean info;
        private CollectBean collect;
        /**
         * Holds BannerItemBean entries, the same element type used by the home responses' album
         * lists.
         */
        private List<BannerItemBean> albums;
        /**
         * recommends and hots are both plain ProductBean lists, not titled ProductDataBean blocks.
         */
        private List<ProductBean> recommends;
        /**
         * One ThemeBean, not a list; it is null until setTheme is called.
         */
        private ThemeBean theme;
        /**
         * Independent of recommends even though both lists share an element type. Nothing here
         * stops them from overlapping or being empty.
         */
        private List<ProductBean> hots;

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

        public int getBroNum() {
            return broNum;
        }

        public void setBroNum(int broNum) {
            this.broNum = broNum;
        }

        public int getColNum() {
            return colNum;
        }

        public void setColNum(int colNum) {
            this.colNum = colNum;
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

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public CollectBean getCollect() {
            return collect;
        }

        public void setCollect(CollectBean collect) {
            this.collect = collect;
        }

        public List<BannerItemBean> getAlbums() {
            return albums;
        }

        public void setAlbums(List<BannerItemBean> albums) {
            this.albums = albums;
        }

        public List<ProductBean> getRecommends() {
            return recommends;
        }

        public void setRecommends(List<ProductBean> recommends) {
            this.recommends = recommends;
        }

        public ThemeBean getTheme() {
            return theme;
        }

        public void setTheme(ThemeBean theme) {
            this.theme = theme;
        }

        public List<ProductBean> getHots() {
            return hots;
        }

        public void setHots(List<ProductBean> hots) {
            this.hots = hots;
        }
    }

    /**
     * Holds extra text for a product: a video address, a description, a code, colors as one String
     * rather than a list, and an int pageNum that reads 0 when unset.
     */
    public static class InfoBean {
        private String videoAddr;
        private String description;
        private String code;
        private String colors;
        private int pageNum;

        public String getVideoAddr() {
            return videoAddr;
        }

        public void setVideoAddr(String videoAddr) {
            this.videoAddr = videoAddr;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getColors() {
            return colors;
        }

        public void setColors(String colors) {
            this.colors = colors;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /**
     * Holds a theme's int id, name and extImgUrl string. The id reads 0 and the strings read null
     * until set.
     */
    public static class ThemeBean {
        private int id;
        private String name;
        private String extImgUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExtImgUrl() {
            return extImgUrl;
        }

        public void setExtImgUrl(String extImgUrl) {
            this.extImgUrl = extImgUrl;
        }
    }
}
