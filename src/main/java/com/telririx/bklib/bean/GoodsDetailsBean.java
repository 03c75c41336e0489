/*
 * Holds a goods-details response as an envelope around a DataBean. The DataBean carries the item's
 * own fields and several linked sets: images, an optional video, its theme, an albums list, and
 * recommended and hot GoodsBean rows. VideoBean and ThemeBean are siblings of DataBean inside
 * GoodsDetailsBean rather than nested in it. None of these types implements Serializable, unlike
 * BannerItemBean and CourseBean, so a details bean cannot be written into a Bundle as a whole.
 */
package com.telririx.bklib.bean;

import java.util.List;

public class GoodsDetailsBean {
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
     * Like VideoBean and ThemeBean, static nested, so each can be created without a
     * GoodsDetailsBean instance.
     */
    public static class DataBean {
        private int id;
        private String title;
        private String imgUrl;
        private String description;
        private int categoryItemId;
        /**
         * A boolean here, whereas AlbumDetailsBean and CourseBean hold a CollectBean record that
         * is null when not collected. Code handling several of these must test collected state in
         * different ways.
         */
        private boolean collect;
        private int browseNum;
        private int downNum;
        /**
         * Kept apart from the collect flag; setCollect does not change it, so a toggle needs both
         * setters to keep the two consistent.
         */
        private int collectNum;
        /**
         * An int, so it holds only whole amounts, and it reads 0 when unset.
         */
        private int gold;
        /**
         * goodsColor, goodsScale and goodsSize are unparsed Strings shown as given, with no format
         * checked here.
         */
        private String goodsColor;
        private String goodsScale;
        private String goodsSize;
        /**
         * Reads 0 when it was never set.
         */
        private int pageNum;
        /**
         * A String like createTime in CollectBean; no date parsing happens in these beans.
         */
        private String updateTime;
        /**
         * Ordered image list, separate from the single imgUrl, and each can be null or empty
         * independently.
         */
        private List<ImageBean> images;
        /**
         * A single optional VideoBean; when it is null, getVideo().getVideoAddr() throws
         * NullPointerException, so test it first.
         */
        private VideoBean video;
        /**
         * Shares id and name with BannerItemBean but is a distinct class, so it cannot be passed
         * where a BannerItemBean is expected.
         */
        private ThemeBean theme;
        /**
         * The albums reuse BannerItemBean, which is Serializable, so one entry can be passed on
         * alone even though this response cannot.
         */
        private List<BannerItemBean> albums;
        /**
         * recommends and hots use the compact GoodsBean rows rather than DataBean, so they lack
         * description, images and the other detail fields.
         */
        private List<GoodsBean> recommends;
        private List<GoodsBean> hots;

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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getCategoryItemId() {
            return categoryItemId;
        }

        public void setCategoryItemId(int categoryItemId) {
            this.categoryItemId = categoryItemId;
        }

        /**
         * Returns the field as is, which is false both when the item is not collected and when the
         * value was never set.
         */
        public boolean getCollect() {
            return collect;
        }

        public void setCollect(boolean collect) {
            this.collect = collect;
        }

        public int getBrowseNum() {
            return browseNum;
        }

        public void setBrowseNum(int browseNum) {
            this.browseNum = browseNum;
        }

        public int getDownNum() {
            return downNum;
        }

        public void setDownNum(int downNum) {
            this.downNum = downNum;
        }

        public int getCollectNum() {
            return collectNum;
        }

        public void setCollectNum(int collectNum) {
            this.collectNum = collectNum;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public String getGoodsColor() {
            return goodsColor;
        }

        public void setGoodsColor(String goodsColor) {
            this.goodsColor = goodsColor;
        }

        public String getGoodsScale() {
            return goodsScale;
        }

        public void setGoodsScale(String goodsScale) {
            this.goodsScale = goodsScale;
        }

        public String getGoodsSize() {
            return goodsSize;
        }

        public void setGoodsSize(String goodsSize) {
            this.goodsSize = goodsSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public List<ImageBean> getImages() {
            return images;
        }

        public void setImages(List<ImageBean> images) {
            this.images = images;
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        public ThemeBean getTheme() {
            return theme;
        }

        public void setTheme(ThemeBean theme) {
            this.theme = theme;
        }

        public List<BannerItemBean> getAlbums() {
            return albums;
        }

        public void setAlbums(List<BannerItemBean> albums) {
            this.albums = albums;
        }

        public List<GoodsBean> getRecommends() {
            return recommends;
        }

        public void setRecommends(List<GoodsBean> recommends) {
            this.recommends = recommends;
        }

        public List<GoodsBean> getHots() {
            return hots;
        }

        public void setHots(List<GoodsBean> hots) {
            this.hots = hots;
        }
    }

    /**
     * A one-field wrapper, so a null VideoBean and a VideoBean with a null videoAddr are two
     * separate empty cases that readers must handle.
     */
    public static class VideoBean {
        private String videoAddr;

        public String getVideoAddr() {
            return videoAddr;
        }

        public void setVideoAddr(String videoAddr) {
            this.videoAddr = videoAddr;
        }
    }

    public static class ThemeBean {
        private int id;
        private String name;
        /**
         * ThemeBean has no imgUrl of its own; imgLongUrl is the only image field it carries.
         */
        private String imgLongUrl;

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

        public String getImgLongUrl() {
            return imgLongUrl;
        }

        public void setImgLongUrl(String imgLongUrl) {
            this.imgLongUrl = imgLongUrl;
        }
    }
}
