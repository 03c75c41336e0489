/*
 * Defines four integer codes, 0 to 3, for loading states, and nothing else.
 */
package com.telririx.doclib.config;

public class LoadingDocConfig {
    public static final int NOLOAD=0;
    public static final int SUBMITLOAD=1;
    public static final int PAGELOAD=2;
    public static final int SUBMITTITLELOAD=3;
}
