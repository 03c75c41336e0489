package com.telririx.bklib.utils;

import android.content.Context;

public class DisplayUtils {

    /**
     * Converts dp to px with the screen density.
     */
    public static float dp2px(Context context, float dp) {
        // The result is unrounded; at density 3.0, 16 dp gives 48.0 px, and at 1.5, 7 dp gives
        // 10.5 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
