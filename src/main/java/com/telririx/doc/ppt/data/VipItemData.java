/*
 * Plain bean with no logic whose field names become JSON keys, so renaming a field changes what
 * the recharge page receives.
 */
package com.telririx.doc.ppt.data;

/**
 * One VIP plan as handed to the recharge page (JSON by field name).
 */
public class VipItemData {

    private int id;
    private String vipName;
    /**
     * price and oldPrice are floats, so a value such as 19.9 is held only approximately; code that
     * compares or formats them should allow for that.
     */
    private float price;
    private float oldPrice;
    /**
     * useNum and type are plain ints with no range check here, so any limits come from whoever
     * sets them.
     */
    private int useNum;
    private int type;
    private String tag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(float oldPrice) {
        this.oldPrice = oldPrice;
    }

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
