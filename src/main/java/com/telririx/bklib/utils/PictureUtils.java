/*
 * Builds the style for the picture selector; each call returns a new PictureSelectorStyle with the
 * library defaults.
 */
package com.telririx.bklib.utils;

import android.content.Context;

import com.luck.picture.lib.style.PictureSelectorStyle;

public class PictureUtils {

    /**
     * Style of the picture selector: the library's default look.
     */
    public static PictureSelectorStyle getPictureSelectorStyle(Context context) {
        return new PictureSelectorStyle();
    }
}
