/*
 * Holds eight URL strings: share, product, album, app assess, WeChat pay base, help, image base
 * and VIP details. They are exposed through getters and setters in a different order from the
 * field declarations. No value is validated or combined with another here.
 */
package com.telririx.bklib.bean;

public class LinkBean {
    private String shareUrl;
    private String productUrl;
    private String albumUrl;
    private String appassessUrl;
    /**
     * baseWxPayUrl and imgBaseUrl are named as bases, but this class only stores them. Any path
     * joining happens where they are read.
     */
    private String baseWxPayUrl;
    private String helpUrl;
    private String imgBaseUrl;
    private String vipDetailsUrl;

    public String getBaseWxPayUrl() {
        return baseWxPayUrl;
    }

    public void setBaseWxPayUrl(String baseWxPayUrl) {
        this.baseWxPayUrl = baseWxPayUrl;
    }

    public String getImgBaseUrl() {
        return imgBaseUrl;
    }

    public void setImgBaseUrl(String imgBaseUrl) {
        this.imgBaseUrl = imgBaseUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getVipDetailsUrl() {
        return vipDetailsUrl;
    }

    public void setVipDetailsUrl(String vipDetailsUrl) {
        this.vipDetailsUrl = vipDetailsUrl;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public String getAppassessUrl() {
        return appassessUrl;
    }

    public void setAppassessUrl(String appassessUrl) {
        this.appassessUrl = appassessUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
