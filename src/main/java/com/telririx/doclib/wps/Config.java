/*
 * Holds a shared constant for the default folder id, kept as a String.
 */
package com.telririx.doclib.wps;

public class Config {
    /**
     * 打开文件夹,0代表根路径
     */
    public static final String openParentid = "0";
}
