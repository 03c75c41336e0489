/*
 * Shows a short toast and skips a null context.
 */
package com.telririx.bklib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Shows a short toast.
     */
    public static void show(Context context, String msg) {
        // A null context shows nothing instead of failing in makeText.
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
