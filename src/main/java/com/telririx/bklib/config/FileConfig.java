package com.telririx.bklib.config;

/**
 * File locations.
 */
public class FileConfig {

    /** Folder of the cached API replies, ending with a separator; set by BaseApplication.onCreate. */
    public static String jsonCachePath;

}
