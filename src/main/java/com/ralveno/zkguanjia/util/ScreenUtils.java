/*
 * Reads the display width in pixels from the context's display metrics.
 */
package com.ralveno.zkguanjia.util;

import android.content.Context;

/**
 * Screen measurements in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
