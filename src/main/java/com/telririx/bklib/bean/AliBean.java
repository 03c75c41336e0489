/*
 * Holds one merchant string, which is the ali section of AppInfoBean.
 */
package com.telririx.bklib.bean;

public class AliBean {
    private String merchant;

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }
}
