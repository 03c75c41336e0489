/*
 * Keeps process-wide settings in static fields: a logo URL, three Class references, a user object
 * and a picture selector style, plus file-extension and page constants. Because every field is
 * static, a setter changes the value seen by all callers, and nothing synchronizes these writes.
 */
package com.telririx.doclib.config;

import com.luck.picture.lib.style.PictureSelectorStyle;

public class DocConfig {
    /**
     * Default logo address, used until setLogoUrl replaces it.
     */
    private static String logoUrl = "https://img.example/doclib/logo.png";
    /**
     * These three Class values, the user and the selector style start as null, so their getters
     * return null until the matching setter runs.
     */
    private static Class lcls;
    private static Class ccls;
    private static Class wcls;
    private static Object user;
    private static PictureSelectorStyle selectorStyle;
    /**
     * Extensions are lowercase and carry no leading dot, so compare them against a lowercase
     * suffix taken after the dot.
     */
    public static final String DOC = "doc";
    public static final String DOCX = "docx";
    public static final String PPT = "ppt";
    public static final String PPTX = "pptx";
    public static final String XLS = "xls";
    public static final String XLSX = "xlsx";
    public static final String PNG = "png";
    public static final String JPG = "jpg";
    public static final String JPEG = "jpeg";
    public static final String TXT = "txt";
    public static final String PDF = "pdf";

    public static final int MAXPAGE = 15;

    public static String getLogoUrl() {
        return logoUrl;
    }

    public static void setLogoUrl(String logoUrl) {
        DocConfig.logoUrl = logoUrl;
    }

    public static Class getLcls() {
        return lcls;
    }

    public static void setLcls(Class lcls) {
        DocConfig.lcls = lcls;
    }

    public static Class getCcls() {
        return ccls;
    }

    public static void setCcls(Class ccls) {
        DocConfig.ccls = ccls;
    }

    public static Class getWcls() {
        return wcls;
    }

    public static void setWcls(Class wcls) {
        DocConfig.wcls = wcls;
    }

    public static Object getUser() {
        return user;
    }

    public static void setUser(Object user) {
        DocConfig.user = user;
    }

    public static PictureSelectorStyle getSelectorStyle() {
        return selectorStyle;
    }

    public static void setSelectorStyle(PictureSelectorStyle selectorStyle) {
        DocConfig.selectorStyle = selectorStyle;
    }
}
