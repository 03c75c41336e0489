/*
 * Holds object-storage settings: two image-style strings, a confidence threshold and a categories
 * value.
 */
package com.telririx.bklib.bean;

public class ObsBean {
    private String ossImgStyle;
    private String vioImgStyle;
    /**
     * confidence is a primitive double, so it reads 0.0 when never set. No range check is applied.
     */
    private double confidence;
    /**
     * categories is one String, not a list. Any splitting into separate categories is done outside
     * this class.
     */
    private String categories;

    public String getOssImgStyle() {
        return ossImgStyle;
    }

    public void setOssImgStyle(String ossImgStyle) {
        this.ossImgStyle = ossImgStyle;
    }

    public String getVioImgStyle() {
        return vioImgStyle;
    }

    public void setVioImgStyle(String vioImgStyle) {
        this.vioImgStyle = vioImgStyle;
    }

    public double getConfidence() {
        return confidence;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }
}
