package com.telririx.doc.ppt.config;

/**
 * Common request values.
 */
public class CommonConfig {

    /** Platform value of the "type" parameter. */
    public static final String ANDROID = "android";

}
