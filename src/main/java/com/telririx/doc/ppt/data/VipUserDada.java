/*
 * Plain bean with no logic. The JSON is built from field names, so renaming a field changes the
 * key the recharge page reads.
 */
package com.telririx.doc.ppt.data;

/**
 * The user's VIP state as handed to the recharge page (JSON by field name).
 */
public class VipUserDada {

    /**
     * vip defaults to false and is stored apart from vipEndTime; nothing here keeps the two
     * consistent.
     */
    private boolean vip;
    private String nickname;
    private String avatarUrl;
    /**
     * vipEndTime is a long that is 0 until set. Its unit comes from whoever sets it, since nothing
     * here converts it.
     */
    private long vipEndTime;
    private int useNum;
    private int type;

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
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
}
