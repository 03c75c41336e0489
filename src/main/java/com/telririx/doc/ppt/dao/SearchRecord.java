/*
 * Entity for one saved search in the SEARCH_RECORD table, mapped by SearchRecordDao; its key field
 * id is stored in the _id column.
 */
package com.telririx.doc.ppt.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索记录
 */
@Entity
public class SearchRecord {

    /**
     * Null until insert, when SearchRecordDao copies the generated rowid in.
     */
    @Id(autoincrement = true)
    private Long id;
    private String keyWord;
    /**
     * type and createTime are primitives, so unset values are stored as 0 in their NOT NULL
     * columns.
     */
    private int type;
    private long createTime;

    public SearchRecord(Long id, String keyWord, int type, long createTime) {
        this.id = id;
        this.keyWord = keyWord;
        this.type = type;
        this.createTime = createTime;
    }

    public SearchRecord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyWord() {
        return this.keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
