/*
 * Holds a single application identifier string as a public constant.
 */
package com.telririx.doc.ppt.config;

public class WxConfig {
    public static final String APP_ID = "YOUR_WX_APP_ID";
}
