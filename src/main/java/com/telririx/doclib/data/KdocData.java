/*
 * Carries one document's identifiers and state: a numeric id, group and file ids, an open file id
 * and open id, a link URL, a name, a base path, a format and three flags. It implements
 * Serializable, so an instance can be written and read with Java object serialization. Every field
 * is a plain private field with a getter and setter.
 */
package com.telririx.doclib.data;

import java.io.Serializable;

public class KdocData implements Serializable {
    /**
     * Primitive fields default to 0 and false, while the String fields start as null.
     */
    private long id;
    private String groupid;
    private String fileid;
    private String openfileid;
    private String openid;
    private String link_url;
    private String name;
    private String basePath;
    private String format;
    private boolean saveStatus;
    private boolean isName;
    private boolean isGiveUp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getOpenfileid() {
        return openfileid;
    }

    public void setOpenfileid(String openfileid) {
        this.openfileid = openfileid;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public boolean isSaveStatus() {
        return saveStatus;
    }

    public void setSaveStatus(boolean saveStatus) {
        this.saveStatus = saveStatus;
    }

    public boolean isName() {
        return isName;
    }

    /**
     * Overloads setName: a boolean argument sets the isName flag, while a String argument sets the
     * name, so the argument's type picks which field changes.
     */
    public void setName(boolean name) {
        isName = name;
    }

    public boolean isGiveUp() {
        return isGiveUp;
    }

    public void setGiveUp(boolean giveUp) {
        isGiveUp = giveUp;
    }
}
