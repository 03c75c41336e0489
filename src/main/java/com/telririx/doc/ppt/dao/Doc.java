/*
 * Entity for one row of the DOC table, read and written by DocDao. Object-typed fields may be null
 * and map to nullable columns. Primitive fields map to NOT NULL columns and hold 0 when never set.
 * The ID stays null until DocDao writes the generated row id back after insert.
 */
package com.telririx.doc.ppt.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 文档
 */
@Entity
public class Doc {

    /**
     * Autoincrement key: leave ID null before insert so SQLite chooses it; a non-null value is
     * bound and inserted as given.
     */
    @Id(autoincrement = true)
    private Long ID;
    private String name;
    private String format;
    /**
     * Primitive long, so it can never be null: a Doc built with the no-arg constructor and
     * inserted without setting it stores 0 in FOLDER_ID.
     */
    private long folderId;
    private long pathId;
    private long createTime;
    private long updateTime;
    private String kopenfileid;
    private String klink_url;
    private String kgroupid;
    private String kfileid;
    private String kopenid;
    /**
     * isname, status and goodsId are ints that DocDao binds through bindLong and reads back with
     * getInt.
     */
    private int isname;
    private int status;
    private long orderId;
    private int goodsId;

    /**
     * Parameter order is the column order used by DocDao.readEntity, offsets 0 to 15; adding or
     * moving a field means changing both together.
     */
    public Doc(Long ID, String name, String format, long folderId, long pathId, long createTime, long updateTime, String kopenfileid, String klink_url, String kgroupid, String kfileid, String kopenid, int isname, int status, long orderId, int goodsId) {
        this.ID = ID;
        this.name = name;
        this.format = format;
        this.folderId = folderId;
        this.pathId = pathId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.kopenfileid = kopenfileid;
        this.klink_url = klink_url;
        this.kgroupid = kgroupid;
        this.kfileid = kfileid;
        this.kopenid = kopenid;
        this.isname = isname;
        this.status = status;
        this.orderId = orderId;
        this.goodsId = goodsId;
    }

    /**
     * Leaves every field at its Java default, with ID and strings null and numbers 0, as a
     * starting point for setters.
     */
    public Doc() {
    }

    public Long getID() {
        return this.ID;
    }

    /**
     * Setting a non-null ID before insert makes it the row key; DocDao.hasKey reports true as soon
     * as ID is non-null.
     */
    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFormat() {
        return this.format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public long getFolderId() {
        return this.folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public long getPathId() {
        return this.pathId;
    }

    public void setPathId(long pathId) {
        this.pathId = pathId;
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

    public String getKopenfileid() {
        return this.kopenfileid;
    }

    public void setKopenfileid(String kopenfileid) {
        this.kopenfileid = kopenfileid;
    }

    public String getKlink_url() {
        return this.klink_url;
    }

    public void setKlink_url(String klink_url) {
        this.klink_url = klink_url;
    }

    public String getKgroupid() {
        return this.kgroupid;
    }

    public void setKgroupid(String kgroupid) {
        this.kgroupid = kgroupid;
    }

    public String getKfileid() {
        return this.kfileid;
    }

    public void setKfileid(String kfileid) {
        this.kfileid = kfileid;
    }

    public String getKopenid() {
        return this.kopenid;
    }

    public void setKopenid(String kopenid) {
        this.kopenid = kopenid;
    }

    public int getIsname() {
        return this.isname;
    }

    public void setIsname(int isname) {
        this.isname = isname;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getOrderId() {
        return this.orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getGoodsId() {
        return this.goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

}
