/*
 * Integer codes 1 to 5 for share kinds: goods, course, album, doc and opendoc.
 */
package com.telririx.doc.ppt.config;

public class ShareConfig {

    public static final int GOODS = 1;
    public static final int COURSE = 2;
    public static final int ALBUM = 3;
    public static final int DOC = 4;
    public static final int OPENDOC = 5;

}
