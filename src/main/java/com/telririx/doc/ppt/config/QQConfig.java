/*
 * Holds a single application identifier string as a public constant.
 */
package com.telririx.doc.ppt.config;

public class QQConfig {
    public static final String APP_ID = "YOUR_QQ_APP_ID";

}
