/*
 * Turns on the paint's fake-bold flag so the TextView's text is drawn with synthetic bold.
 */
package com.telririx.doc.ppt.utils;

import android.widget.TextView;

public class FakeBoldUtils {

    public static void setFakeBoldText(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }
}
