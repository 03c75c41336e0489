/*
 * Serializable bean of eight fields with plain getters and setters and no logic. Callers set
 * whichever fields the card needs and leave the rest null, or 0 for sendByUser.
 */
package com.telririx.doc.ppt.data;

import java.io.Serializable;

/**
 * Card shown to customer service; sent as the "productData" extra and turned into JSON by field
 * name.
 */
public class CustomerProductData implements Serializable {

    /**
     * Because the JSON is built from field names, renaming any field here changes the key the
     * receiving side sees, so the names must stay as they are.
     */
    private int sendByUser;
    private String actionText;
    /**
     * Kept as a String, not a color int, so it passes into the JSON unchanged.
     */
    private String actionTextColor;
    private String title;
    private String desc;
    private String picture;
    private String note;
    private String url;

    public int getSendByUser() {
        return sendByUser;
    }

    public void setSendByUser(int sendByUser) {
        this.sendByUser = sendByUser;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getActionTextColor() {
        return actionTextColor;
    }

    public void setActionTextColor(String actionTextColor) {
        this.actionTextColor = actionTextColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
