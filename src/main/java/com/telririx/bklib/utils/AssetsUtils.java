/*
 * Loads one bitmap from the APK's assets. The method opens the asset stream, decodes it in full
 * and closes the stream in finally on every path.
 */
package com.telririx.bklib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    /**
     * Decodes an image from the app's assets, e.g. "images/default_avatar.png". Returns null when
     * the asset is missing or is not an image.
     */
    public static Bitmap readBitmap(Context context, String assetPath) {
        InputStream is = null;
        try {
            is = context.getAssets().open(assetPath);
            // decodeStream itself returns null when the bytes are not a decodable image; only a
            // failed open or read reaches the catch.
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    // A failure to close is ignored, since the bitmap has already been decoded or
                    // null is already being returned.
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
