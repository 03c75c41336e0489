/*
 * Plain bean with no logic. Serializable is what lets it travel in an Intent extra, so any field
 * it gains must be serializable too.
 */
package com.telririx.doc.ppt.data;

import java.io.Serializable;

/**
 * One tool entry; type selects the action, iconRes is a drawable/mipmap id. Sent as the "apply"
 * extra.
 */
public class ApplyItemData implements Serializable {

    private int type;
    private String name;
    private int iconRes;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
