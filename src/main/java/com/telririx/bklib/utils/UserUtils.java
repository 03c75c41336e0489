/*
 * Keeps the running app's shared state in static fields: the session token and user, the app
 * configuration, the screen resumed last, the version, and WeChat pay and login results. The
 * fields have no locking and no lifecycle of their own, so whoever writes them also resets them;
 * for example, token and userBean must both be cleared on logout. isOnline is the only logic and
 * compares the built versionCode with the stored one.
 */
package com.telririx.bklib.utils;

import android.content.Context;

import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.bean.AppInfoBean;
import com.telririx.bklib.bean.UserBean;

/**
 * In-memory state of the running app: session, app configuration, version, WeChat results.
 */
public class UserUtils {

    /** Login token sent in the "token" header; null when logged out. */
    public static String token;
    /** Logged-in user; null when logged out. */
    public static UserBean userBean;
    /** App configuration from the start-up reply. */
    public static AppInfoBean appInfoBean;
    /** Screen resumed last. */
    public static BaseActivity topMsg;
    /** Screen opened when the in-app message popup is tapped. */
    public static Class<?> cls;
    /** versionName and versionCode of the running app. */
    public static String appVer;
    /**
     * appCode must be set before isOnline is called; while it is still 0, isOnline is true for any
     * stored version of 0 or more.
     */
    public static int appCode;
    /** Set when WeChat returns from an app payment (WXPayEntryActivity); the pay screens then ask the server. */
    public static boolean wxAppPay;
    /** Result of a WeChat login: the auth code, or an error code (0 ok, -2 cancelled, -4 denied...). */
    public static String wxCode;
    /**
     * wxCode and wxErrCode are written by the WeChat callback and read by the login screen;
     * nothing here clears them between attempts.
     */
    public static int wxErrCode;

    /**
     * Whether this build is the released one: its versionCode is not newer than the version the
     * configuration reports (SharedUtils.getVerCode), i.e. it is not a build still under review.
     */
    public static boolean isOnline(Context context) {
        // For example, appCode 12 against a stored 11 gives false (still under review), while a
        // stored 12 or 13 gives true.
        return appCode <= SharedUtils.getVerCode(context);
    }
}
