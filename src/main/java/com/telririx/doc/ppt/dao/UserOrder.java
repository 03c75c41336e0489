/*
 * Plain data holder for a locally saved order, registered with the session through UserOrderDao;
 * it has no behavior beyond getters and setters.
 */
package com.telririx.doc.ppt.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地保存的订单
 */
@Entity
public class UserOrder {

    /**
     * Autoincrement key; leave it null before insert so the database chooses it.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * no, title and the Long id are the only fields that can be null; status, couponId, price and
     * the three times default to 0 when the no-arg constructor is used and no setter runs.
     */
    private String no;
    private int status;
    private int couponId;
    private String title;
    private float price;
    private long createTime;
    private long updateTime;
    private long payTime;

    /**
     * Arguments follow field declaration order, from id through payTime.
     */
    public UserOrder(Long id, String no, int status, int couponId, String title, float price, long createTime, long updateTime, long payTime) {
        this.id = id;
        this.no = no;
        this.status = status;
        this.couponId = couponId;
        this.title = title;
        this.price = price;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.payTime = payTime;
    }

    /**
     * Creates an empty order to be filled in through setters.
     */
    public UserOrder() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNo() {
        return this.no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCouponId() {
        return this.couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getPrice() {
        return this.price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getPayTime() {
        return this.payTime;
    }

    /**
     * payTime holds 0 until set here or through the full constructor.
     */
    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

}
