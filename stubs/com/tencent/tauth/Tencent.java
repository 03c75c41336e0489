// Stand-in for the QQ SDK's Tencent entry point: detects QQ and hands shares to it through an ordinary send intent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** Request codes of a share to a QQ friend and to QZone, as the app's onActivityResult expects. */
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int REQUEST_QZONE_SHARE = 10104;

    private static final int ERROR_NOT_INSTALLED = -6;
    private static final int ERROR_NO_PERMISSION = -7;
    private static final int ERROR_START_FAILED = -8;

    private static boolean permissionGranted;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** The user's consent to the SDK; shares fail until it is given. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Bundle keys read: title, summary, targetUrl, imageUrl, appName, and cflag (1 = to QZone).
     * The result comes back through the activity's onActivityResult and onActivityResultData.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (!permissionGranted) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_NO_PERMISSION, "QQ SDK permission not granted", null));
            }
            return;
        }
        if (!isQQInstalled(activity)) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", QQ_PACKAGE));
            }
            return;
        }
        String title = params.getString("title");
        String summary = params.getString("summary");
        String targetUrl = params.getString("targetUrl");
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title);
        }
        if (!TextUtils.isEmpty(summary)) {
            if (text.length() > 0) text.append('\n');
            text.append(summary);
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            if (text.length() > 0) text.append('\n');
            text.append(targetUrl);
        }
        // The share goes to QQ as a plain-text ACTION_SEND, and the image goes along only as a URL
        // extra, whereas the real SDK opens QQ's own share screen with a card built from the
        // title, summary and image.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        String imageUrl = params.getString("imageUrl");
        if (!TextUtils.isEmpty(imageUrl)) {
            intent.putExtra("imageUrl", imageUrl);
        }
        intent.putExtra("appName", params.getString("appName"));
        intent.putExtra("appId", appId);
        int requestCode = params.getInt("cflag", 0) == 1 ? REQUEST_QZONE_SHARE : REQUEST_QQ_SHARE;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_START_FAILED, "QQ cannot share", e.getMessage()));
            }
        }
    }

    /**
     * Hands a share result to the listener: RESULT_OK as onComplete with {"ret":0}, anything else
     * as onCancel. Returns false when the request code is not a QQ share's or there is no listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if ((requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) || listener == null) {
            return false;
        }
        // The data intent is ignored and a success reply of {"ret":0} is made up here, whereas the
        // real SDK reads QQ's actual reply from data and can also report onError.
        if (resultCode == Activity.RESULT_OK) {
            JSONObject response = new JSONObject();
            try {
                response.put("ret", 0);
            } catch (JSONException ignored) {
            }
            listener.onComplete(response);
        } else {
            listener.onCancel();
        }
        return true;
    }
}
