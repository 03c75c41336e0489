/*
 * Serializable record of one collect action: its own id, an int type, the keyId of the item it
 * refers to, and createTime kept as an unparsed String.
 */
package com.telririx.bklib.bean;

import java.io.Serializable;

/**
 * A user's collect record. Callers only test it for null: non-null means the item is collected.
 */
public class CollectBean implements Serializable {
    private int id;
    private int type;
    private int keyId;
    /**
     * Not parsed in this class, so its format is whatever was set.
     */
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
