/*
 * Mutable holder for app-wide configuration. It groups nested section beans with flat repair and
 * upgrade fields: base URLs, ICP strings, image suffixes, version values, document settings,
 * object-storage settings, links and design lists. Every field has one getter/setter pair that
 * stores or returns the reference as given, with no validation or copying. A section that was
 * never set reads as null, so callers must check before reading into it.
 */
package com.telririx.bklib.bean;

public class AppInfoBean {
    private BaseUrlsBean baseUrls;
    private IcpsBean icps;
    private ImgSuffixsBean imgSuffixs;
    private WxBean wx;
    private VersionBean version;
    private AliBean ali;
    private KdocBean kdoc;
    private ObsBean obs;
    private CustomerBean customer;
    private LinkBean link;
    private DesignBean design;
    /**
     * repair and mustUp are primitives, so when they are never set they read as 0. A caller cannot
     * tell an absent value from an explicit 0.
     */
    private int repair;
    /**
     * repairDesc, repairTime and upDesc stay raw strings. Nothing here parses repairTime into a
     * time value.
     */
    private String repairDesc;
    private String repairTime;
    private int mustUp;
    private String upDesc;

    public BaseUrlsBean getBaseUrls() {
        return baseUrls;
    }

    public void setBaseUrls(BaseUrlsBean baseUrls) {
        this.baseUrls = baseUrls;
    }

    public IcpsBean getIcps() {
        return icps;
    }

    public void setIcps(IcpsBean icps) {
        this.icps = icps;
    }

    public ImgSuffixsBean getImgSuffixs() {
        return imgSuffixs;
    }

    public void setImgSuffixs(ImgSuffixsBean imgSuffixs) {
        this.imgSuffixs = imgSuffixs;
    }

    public WxBean getWx() {
        return wx;
    }

    public void setWx(WxBean wx) {
        this.wx = wx;
    }

    public VersionBean getVersion() {
        return version;
    }

    public void setVersion(VersionBean version) {
        this.version = version;
    }

    public AliBean getAli() {
        return ali;
    }

    public void setAli(AliBean ali) {
        this.ali = ali;
    }

    public KdocBean getKdoc() {
        return kdoc;
    }

    public void setKdoc(KdocBean kdoc) {
        this.kdoc = kdoc;
    }

    public ObsBean getObs() {
        return obs;
    }

    public void setObs(ObsBean obs) {
        this.obs = obs;
    }

    public CustomerBean getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }

    public LinkBean getLink() {
        return link;
    }

    public void setLink(LinkBean link) {
        this.link = link;
    }

    public DesignBean getDesign() {
        return design;
    }

    public void setDesign(DesignBean design) {
        this.design = design;
    }

    public int getRepair() {
        return repair;
    }

    public void setRepair(int repair) {
        this.repair = repair;
    }

    public String getRepairDesc() {
        return repairDesc;
    }

    public void setRepairDesc(String repairDesc) {
        this.repairDesc = repairDesc;
    }

    public String getRepairTime() {
        return repairTime;
    }

    public void setRepairTime(String repairTime) {
        this.repairTime = repairTime;
    }

    public int getMustUp() {
        return mustUp;
    }

    public void setMustUp(int mustUp) {
        this.mustUp = mustUp;
    }

    public String getUpDesc() {
        return upDesc;
    }

    public void setUpDesc(String upDesc) {
        this.upDesc = upDesc;
    }
}
