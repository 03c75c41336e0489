/*
 * Captures process-wide values once at startup: the files-dir path, the display size in pixels and
 * the JSON cache directory in FileConfig, which is built from that path. These static fields read
 * as null or 0 until onCreate has run.
 */
package com.telririx.bklib.activity;

import android.app.Application;
import android.util.DisplayMetrics;

import com.telririx.bklib.config.FileConfig;

/**
 * Application base: fills the app storage root and the screen size that the rest of the code reads
 * statically. Subclasses call super.onCreate() first, so these are set before their own setup.
 */
public class BaseApplication extends Application {

    /** App storage root (the app's files dir), without a trailing separator. */
    public static String AppPath;
    /** Screen width in px. */
    public static int width;
    /** Screen height in px. */
    public static int height;

    @Override
    public void onCreate() {
        super.onCreate();
        AppPath = getFilesDir().getAbsolutePath();
        // Read once here, so width and height keep the orientation the app had when this ran.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        // Built after AppPath is set so the cache path has a base, e.g. a files dir of <files>
        // gives <files>/json/ with the trailing slash.
        FileConfig.jsonCachePath = AppPath + "/json/";
    }
}
