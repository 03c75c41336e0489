/*
 * Plain getter/setter holder for an album-details response: a stateCode and msg envelope wraps one
 * DataBean, whose own data field holds the album's ProductBean list. Nothing here is validated or
 * defaulted, so unset object fields stay null and numeric ones stay 0.
 */
package com.telririx.bklib.bean;

import java.util.List;

public class AlbumDetailsBean {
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
     * Static nested, so it can be created without an AlbumDetailsBean instance.
     */
    public static class DataBean {
        private String name;
        private String code;
        private String imgUrl;
        /**
         * An unset price reads as 0f, the same as an explicit zero.
         */
        private float price;
        /**
         * Collect record for this album; a null value is what marks it as not collected.
         */
        private CollectBean collect;
        /**
         * Named data like the envelope's field, so getData().getData() is the product list, not
         * another envelope.
         */
        private List<ProductBean> data;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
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

        public CollectBean getCollect() {
            return collect;
        }

        public void setCollect(CollectBean collect) {
            this.collect = collect;
        }

        public List<ProductBean> getData() {
            return data;
        }

        public void setData(List<ProductBean> data) {
            this.data = data;
        }
    }
}
