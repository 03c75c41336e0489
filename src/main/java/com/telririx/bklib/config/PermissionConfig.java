/*
 * Maps runtime permission names to the Chinese labels used in the grant-failure message.
 */
package com.telririx.bklib.config;

import android.Manifest;

import java.util.HashMap;
import java.util.Map;

/**
 * Names of the runtime permissions, shown in "授权失败，请授予" + name.
 */
public class PermissionConfig {

    /**
     * A permission that is not in the map gives null from get, so a caller building the message
     * must handle names that are missing.
     */
    public static Map<String, String> msgs = new HashMap<>();

    static {
        msgs.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储权限");
        msgs.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储权限");
        msgs.put(Manifest.permission.CAMERA, "相机权限");
    }

}
