/*
 * Holds configuration values as mutable fields: a set of URL and URI strings, two string lists and
 * the int maxPage, each read and written through a plain getter and setter. Nothing here
 * validates, combines or defaults the values, so every String and List field reads null and
 * maxPage reads 0 until set. The list setters store the caller's list itself, so later changes to
 * that list show through getIntercepts and getAdopts.
 */
package com.telririx.bklib.bean;

import java.util.List;

public class KdocConfigBean {
    private String appid;
    private String baseUrl;
    private String pptxTempUrl;
    private String wpsTestingLoginUrl;
    private List<String> intercepts;
    private List<String> adopts;
    /**
     * The fields from redirect_uri onward keep their underscores, so their accessors are named
     * getRedirect_uri, setBack_uri and so on rather than in camel case.
     */
    private String redirect_uri;
    private String back_uri;
    private String report_uri;
    private String meeting_uri;
    private String login_uri;
    private String link_uri;
    /**
     * A primitive, so an unset value reads as 0 rather than null, and callers cannot tell it apart
     * from an explicit zero.
     */
    private int maxPage;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getPptxTempUrl() {
        return pptxTempUrl;
    }

    public void setPptxTempUrl(String pptxTempUrl) {
        this.pptxTempUrl = pptxTempUrl;
    }

    public String getWpsTestingLoginUrl() {
        return wpsTestingLoginUrl;
    }

    public void setWpsTestingLoginUrl(String wpsTestingLoginUrl) {
        this.wpsTestingLoginUrl = wpsTestingLoginUrl;
    }

    public List<String> getIntercepts() {
        return intercepts;
    }

    public void setIntercepts(List<String> intercepts) {
        this.intercepts = intercepts;
    }

    public List<String> getAdopts() {
        return adopts;
    }

    public void setAdopts(List<String> adopts) {
        this.adopts = adopts;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    public String getBack_uri() {
        return back_uri;
    }

    public void setBack_uri(String back_uri) {
        this.back_uri = back_uri;
    }

    public String getReport_uri() {
        return report_uri;
    }

    public void setReport_uri(String report_uri) {
        this.report_uri = report_uri;
    }

    public String getMeeting_uri() {
        return meeting_uri;
    }

    public void setMeeting_uri(String meeting_uri) {
        this.meeting_uri = meeting_uri;
    }

    public String getLogin_uri() {
        return login_uri;
    }

    public void setLogin_uri(String login_uri) {
        this.login_uri = login_uri;
    }

    public String getLink_uri() {
        return link_uri;
    }

    public void setLink_uri(String link_uri) {
        this.link_uri = link_uri;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }
}
