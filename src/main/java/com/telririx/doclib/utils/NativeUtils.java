/*
 * Loads the native bk-lib library at class initialization, which getState needs.
 */
package com.telririx.doclib.utils;

public class NativeUtils {

    static {
        System.loadLibrary("bk-lib");
    }

    public native static String getState(String data, String viewType);

}
