/*
 * Integer codes for three browse kinds: goods, course and album.
 */
package com.telririx.doc.ppt.config;

public class BrowseConfig {

    public static final int GOODS = 1;
    public static final int COURSE = 2;
    public static final int ALBUM = 3;

}
