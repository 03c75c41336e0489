/*
 * Stores the WeChat settings of the project configuration: merchant and mini-program names and
 * ids, a link, page paths, a per-platform ticket, the pay-mode switch and the follow settings. It
 * only holds values and derives nothing from them. payWap is an int switch in which only 1 selects
 * the H5 flow, so the default 0 of an unset field means the other flow. Nested objects stay null
 * unless they are set.
 */
package com.telririx.bklib.bean;

/**
 * WeChat settings from the project config.
 */
public class WxBean {
    private String merchant;
    private String mpName;
    private String name;
    private String project;
    private String mpId;
    private TicketBean ticket;
    private String openlink;
    /**
     * productPath and albumPath are kept as given; nothing here joins them to an id or a host, so
     * callers build the final page path themselves.
     */
    private String productPath;
    private String albumPath;
    /**
     * 1 selects the H5 (wap) pay flow.
     */
    private int payWap;
    private FollowBean follow;

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public String getMpName() {
        return mpName;
    }

    public void setMpName(String mpName) {
        this.mpName = mpName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getMpId() {
        return mpId;
    }

    public void setMpId(String mpId) {
        this.mpId = mpId;
    }

    public TicketBean getTicket() {
        return ticket;
    }

    public void setTicket(TicketBean ticket) {
        this.ticket = ticket;
    }

    public String getOpenlink() {
        return openlink;
    }

    public void setOpenlink(String openlink) {
        this.openlink = openlink;
    }

    public String getProductPath() {
        return productPath;
    }

    public void setProductPath(String productPath) {
        this.productPath = productPath;
    }

    public String getAlbumPath() {
        return albumPath;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    public int getPayWap() {
        return payWap;
    }

    public void setPayWap(int payWap) {
        this.payWap = payWap;
    }

    public FollowBean getFollow() {
        return follow;
    }

    public void setFollow(FollowBean follow) {
        this.follow = follow;
    }

    /**
     * Ticket per platform. Only an android entry has a field here, so any other platform's value
     * has no place in this class.
     */
    public static class TicketBean {
        private String android;

        public String getAndroid() {
            return android;
        }

        public void setAndroid(String android) {
            this.android = android;
        }
    }
}
