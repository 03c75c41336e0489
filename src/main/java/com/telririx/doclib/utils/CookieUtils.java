/*
 * Both methods work on the process-wide CookieManager singleton shared by every WebView, and both
 * end with flush(), which writes the cookie store to persistent storage straight away.
 */
package com.telririx.doclib.utils;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Cookies of the app's WebViews, kept in the shared CookieManager.
 */
public class CookieUtils {

    /**
     * Sets one cookie for url (a domain or an address). With clearFirst every stored cookie is
     * removed before, so a series of calls that starts with clearFirst replaces all earlier ones.
     */
    public static void setCookies(Context context, String url, String cookie, boolean clearFirst) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Acceptance is switched on for all WebViews in the process, not just for this url.
        cookieManager.setAcceptCookie(true);
        if (clearFirst) {
            // With a null callback, nothing reports when the removal has finished.
            cookieManager.removeAllCookies(null);
        }
        // The cookie string takes Set-Cookie form, for example "name=value; path=/". Each call
        // stores exactly one cookie.
        cookieManager.setCookie(url, cookie);
        cookieManager.flush();
    }

    /**
     * Removes every stored cookie.
     */
    public static void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
