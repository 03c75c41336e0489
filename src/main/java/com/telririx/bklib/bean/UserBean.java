/*
 * Holds the logged-in user's account data as plain fields with getter and setter pairs, plus three
 * nested beans for the profile image, the account bindings and the VIP membership. A login reply
 * carries it in UserLoginBean.data, and UserUtils.userBean keeps the current one in memory. No
 * method checks or derives anything, so any field left unset stays null, 0 or false.
 */
package com.telririx.bklib.bean;

/**
 * The logged-in user, also kept as JSON in the shared preferences.
 */
public class UserBean {
    private int id;
    private String unionid;
    /**
     * The session token as delivered with the user; UserUtils.token holds the value actually sent
     * in the "token" header, and nothing in this class keeps the two equal.
     */
    private String token;
    private int status;
    /**
     * The accessors are isQuit() and setQuit(), so tools that follow JavaBeans naming see a
     * property called quit, while the field itself is named isQuit.
     */
    private boolean isQuit;
    /**
     * Unix seconds.
     */
    private long expireTime;
    /**
     * Kept as the server's text, unlike expireTime; DateUtils.dateToStamp can turn it into a
     * timestamp when the text fits the chosen format, and gives 0 when it does not.
     */
    private String createTime;
    private String nickname;
    /**
     * info, binding and vip stay null when the source has no such object, so read each one only
     * after a null check.
     */
    private InfoBean info;
    private BindingBean binding;
    private UserVipBean vip;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isQuit() {
        return isQuit;
    }

    public void setQuit(boolean isQuit) {
        this.isQuit = isQuit;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public BindingBean getBinding() {
        return binding;
    }

    public void setBinding(BindingBean binding) {
        this.binding = binding;
    }

    public UserVipBean getVip() {
        return vip;
    }

    public void setVip(UserVipBean vip) {
        this.vip = vip;
    }

    public static class InfoBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    public static class BindingBean {
        private String mobile;
        private String email;
        private String pwd;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }
    }

    /**
     * VIP membership of the user. endTime is in Unix seconds, so it compares directly with
     * DateUtils.getCurrentTime(true); for example, endTime 1700003600 against a current 1700000000
     * leaves 3600 seconds.
     */
    public static class UserVipBean {
        private int vipId;
        /**
         * Unix seconds.
         */
        private long endTime;
        private int record;

        public int getVipId() {
            return vipId;
        }

        public void setVipId(int vipId) {
            this.vipId = vipId;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getRecord() {
            return record;
        }

        public void setRecord(int record) {
            this.record = record;
        }
    }
}
