/*
 * Validates account-screen input with regular expressions and a character scan, and checks through
 * the PackageManager whether the WeChat and Alipay apps are installed. Every check returns false
 * for null input instead of throwing.
 */
package com.telririx.bklib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.regex.Pattern;

/**
 * Input checks of the account screens and installed-app checks of the payment page.
 */
public class ValidateUtils {

    /** Mainland mobile number: 11 digits starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /**
     * The local part allows letters, digits and . _ % + -, followed by one or more domain labels
     * and a final label of two or more letters. A domain without a dot therefore fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * "密码需字母、数字、符号组成": only ASCII letters, digits and symbols (printable, no space), with
     * at least one of each. The length is checked by the callers.
     */
    public static boolean isPassword(String pwd) {
        if (pwd == null) {
            return false;
        }
        boolean letter = false, digit = false, symbol = false;
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c > ' ' && c < 127) {
                symbol = true;
            } else {
                return false;
            }
        }
        // For example, "abc123!" passes, "abc123" fails for lack of a symbol, and "" fails because
        // no flag is set.
        return letter && digit && symbol;
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed or is
            // not visible to this app, so both cases count as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
