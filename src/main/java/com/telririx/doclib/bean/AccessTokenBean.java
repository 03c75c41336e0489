/*
 * Gson fills the fields by their snake_case names from the token replies. Only getters are
 * exposed, except stamptime, which has a setter and no getter.
 */
package com.telririx.doclib.bean;

/**
 * Kdoc authorization token; kept as JSON by SharedDocUtils. stamptime is set by the app (seconds)
 * when the token is received.
 */
public class AccessTokenBean {
    private String access_token;
    private String refresh_token;
    private String appid;
    private String openid;
    private long stamptime;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getAppid() {
        return appid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setStamptime(long stamptime) {
        this.stamptime = stamptime;
    }
}
