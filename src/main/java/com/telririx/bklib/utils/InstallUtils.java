package com.telririx.bklib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app-market link and falls back to a toast when nothing on the device handles it.
 */
public class InstallUtils {

    /**
     * Opens an app-market link, e.g. "market://details?id=" + package name. Shows a toast when no
     * app can open it.
     */
    public static void goToMarket(Context context, String marketUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // throws, so application or service contexts get the flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, "未找到应用市场");
        }
    }
}
