package com.telririx.doc.ppt.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 最近使用的应用
 */
@Entity
public class ApplyUse {

    @Id(autoincrement = true)
    private Long id;
    private int type;
    private String name;
    private long createTime;
    private long updateTime;

    public ApplyUse(Long id, int type, String name, long createTime, long updateTime) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public ApplyUse() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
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

}
