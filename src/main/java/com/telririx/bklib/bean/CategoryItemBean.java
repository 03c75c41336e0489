/*
 * Category entry with a display name, an icon URL and an icon background colour, all kept as plain
 * strings.
 */
package com.telririx.bklib.bean;

/**
 * iconBgColor is a hex colour without the leading "#".
 */
public class CategoryItemBean {
    private int id;
    private String name;
    private String iconUrl;
    /**
     * Android's Color.parseColor expects a leading '#', so the value needs that prefix before
     * parsing, e.g. "FF8800" becomes "#FF8800".
     */
    private String iconBgColor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconBgColor() {
        return iconBgColor;
    }

    public void setIconBgColor(String iconBgColor) {
        this.iconBgColor = iconBgColor;
    }
}
