package com.telririx.doc.ppt.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 文档存放的根路径
 */
@Entity
public class BasePath {

    @Id(autoincrement = true)
    private Long ID;
    private String basePath;
    private long createTime;

    public BasePath(Long ID, String basePath, long createTime) {
        this.ID = ID;
        this.basePath = basePath;
        this.createTime = createTime;
    }

    public BasePath() {
    }

    public Long getID() {
        return this.ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getBasePath() {
        return this.basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
