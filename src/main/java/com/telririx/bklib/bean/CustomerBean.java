/*
 * Seven independent String settings with no validation. Any of them may be null or empty, and none
 * is derived from another, so each consumer picks its own fallback. The wx-prefixed fields form
 * one group and the customer and cmsg fields another, and nothing here requires both groups to be
 * set.
 */
package com.telririx.bklib.bean;

/**
 * Customer-service settings from the project config.
 */
public class CustomerBean {
    private String customerUrl;
    private String cmsgUrl;
    /**
     * The lower-case l in customerlogoUrl is part of the property name, so a name-based mapper
     * fills it only if the source key is spelled the same way.
     */
    private String customerlogoUrl;
    private String wxCorpId;
    private String wxCustomerUrl;
    private String wxAccount;
    /**
     * Holds the URL of an image, not its content, so it must still be loaded before display.
     */
    private String wxAccountQrcodeUrl;

    public String getCustomerUrl() {
        return customerUrl;
    }

    public void setCustomerUrl(String customerUrl) {
        this.customerUrl = customerUrl;
    }

    public String getCmsgUrl() {
        return cmsgUrl;
    }

    public void setCmsgUrl(String cmsgUrl) {
        this.cmsgUrl = cmsgUrl;
    }

    public String getCustomerlogoUrl() {
        return customerlogoUrl;
    }

    public void setCustomerlogoUrl(String customerlogoUrl) {
        this.customerlogoUrl = customerlogoUrl;
    }

    public String getWxCorpId() {
        return wxCorpId;
    }

    public void setWxCorpId(String wxCorpId) {
        this.wxCorpId = wxCorpId;
    }

    public String getWxCustomerUrl() {
        return wxCustomerUrl;
    }

    public void setWxCustomerUrl(String wxCustomerUrl) {
        this.wxCustomerUrl = wxCustomerUrl;
    }

    public String getWxAccount() {
        return wxAccount;
    }

    public void setWxAccount(String wxAccount) {
        this.wxAccount = wxAccount;
    }

    public String getWxAccountQrcodeUrl() {
        return wxAccountQrcodeUrl;
    }

    public void setWxAccountQrcodeUrl(String wxAccountQrcodeUrl) {
        this.wxAccountQrcodeUrl = wxAccountQrcodeUrl;
    }
}
