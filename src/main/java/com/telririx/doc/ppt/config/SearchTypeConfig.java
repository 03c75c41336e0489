/*
 * One integer code for the goods search type, sent as categoryId.
 */
package com.telririx.doc.ppt.config;

public class SearchTypeConfig {

    public static final int GOODS = 1;

}
