/*
 * Holds one order as read from the server: an int id, a text number, type and status codes, a
 * title, a float price, an image, a nested InfoBean with its own title, price and image, coupon
 * data, a code id and two time strings. Several responses in this package, including cancel,
 * details, query and lists, carry it as their data. It only stores values and derives none from
 * another. Nothing here keeps price and info's price, or couponId and coupon, in step.
 */
package com.telririx.bklib.bean;

import java.util.List;

/**
 * An order. Times are date strings as sent by the server.
 */
public class OrderBean {
    private int id;
    private String no;
    private int type;
    private int keyId;
    /**
     * 0 unpaid, 1 paid, 2 cancelled.
     */
    private int status;
    private String title;
    /**
     * A float holds decimal amounts only approximately, so round the value before showing or
     * comparing it.
     */
    private float price;
    private String imgUrl;
    /**
     * A nested copy of title, price and image sits beside the order's own fields. Nothing here
     * links the two sets, so either may be null or differ from the other.
     */
    private InfoBean info;
    /**
     * Backed by a boolean field, so it reads false when unset. Its getter is isCoupon() and its
     * setter is setIsCoupon().
     */
    private boolean isCoupon;
    /**
     * coupon, couponId and coupons are stored separately as a single CouponBean, an int id and a
     * list, and the bean never checks that they agree.
     */
    private CouponBean coupon;
    private int couponId;
    private List<CouponBean> coupons;
    private String codeId;
    /**
     * No parsing happens here, so a malformed time string only fails where a caller parses it.
     */
    private String createTime;
    private String updateTime;
    /**
     * The buyer's VIP state after a paid VIP order.
     */
    private UserBean.UserVipBean userVip;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public boolean isCoupon() {
        return isCoupon;
    }

    public void setIsCoupon(boolean isCoupon) {
        this.isCoupon = isCoupon;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public List<CouponBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponBean> coupons) {
        this.coupons = coupons;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public UserBean.UserVipBean getUserVip() {
        return userVip;
    }

    public void setUserVip(UserBean.UserVipBean userVip) {
        this.userVip = userVip;
    }

    /**
     * Holds its own title, float price and image URL. It is read through getInfo(), which returns
     * null until setInfo is called.
     */
    public static class InfoBean {
        private String title;
        private float price;
        private String imgUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
