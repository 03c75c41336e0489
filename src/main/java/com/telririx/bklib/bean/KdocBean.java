/*
 * Holds settings for a document service: a name, an app id and a set of URI strings for redirect,
 * test login, back, report, meeting, login and link. It also has a nested template, two string
 * lists and a page limit. All members are plain accessors that store and return references
 * unchanged. This bean holds the settings but does not use them.
 */
package com.telririx.bklib.bean;

import java.util.List;

public class KdocBean {
    private String name;
    private String appid;
    private String redirectUri;
    private String testingLoginUrl;
    /**
     * The nested TemplateBean carries a single pptx string. It is null until set, so reading
     * template.getPptx() needs a null check on template first.
     */
    private TemplateBean template;
    /**
     * intercepts and adopts are stored by reference. Changing a list obtained from a getter
     * changes this bean's list.
     */
    private List<String> intercepts;
    private List<String> adopts;
    private String backUri;
    private String reportUri;
    private String meetingUri;
    private String loginUri;
    private String linkUri;
    /**
     * maxPage is a primitive int, so it is 0 when never set. Nothing here enforces a minimum or
     * maximum.
     */
    private int maxPage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public String getTestingLoginUrl() {
        return testingLoginUrl;
    }

    public void setTestingLoginUrl(String testingLoginUrl) {
        this.testingLoginUrl = testingLoginUrl;
    }

    public TemplateBean getTemplate() {
        return template;
    }

    public void setTemplate(TemplateBean template) {
        this.template = template;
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

    public String getBackUri() {
        return backUri;
    }

    public void setBackUri(String backUri) {
        this.backUri = backUri;
    }

    public String getReportUri() {
        return reportUri;
    }

    public void setReportUri(String reportUri) {
        this.reportUri = reportUri;
    }

    public String getMeetingUri() {
        return meetingUri;
    }

    public void setMeetingUri(String meetingUri) {
        this.meetingUri = meetingUri;
    }

    public String getLoginUri() {
        return loginUri;
    }

    public void setLoginUri(String loginUri) {
        this.loginUri = loginUri;
    }

    public String getLinkUri() {
        return linkUri;
    }

    public void setLinkUri(String linkUri) {
        this.linkUri = linkUri;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }
}
