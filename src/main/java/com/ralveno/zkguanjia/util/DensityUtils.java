package com.ralveno.zkguanjia.util;

import android.content.Context;

/**
 * Converts dp to pixels for the current screen density.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
