package com.telririx.doc.ppt.config;

/**
 * Home list settings.
 */
public class SelectCofig {

    /** Space in px left under the last row of the home lists for a bottom bar over them; 0 when none. */
    public static int tarHeight = 0;

}
