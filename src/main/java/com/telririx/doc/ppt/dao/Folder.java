package com.telririx.doc.ppt.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 文件夹（根目录、回收站）
 */
@Entity
public class Folder {

    @Id(autoincrement = true)
    private Long ID;
    private String name;
    private long createTime;
    private long updateTime;

    public Folder(Long ID, String name, long createTime, long updateTime) {
        this.ID = ID;
        this.name = name;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public Folder() {
    }

    public Long getID() {
        return this.ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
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
