/*
 * Converts dp values to pixels for views by delegating to DensityUtils.dip2px.
 */
package com.ralveno.zkguanjia.util;

import android.content.Context;

/**
 * View helpers.
 */
public class UiUtils {

    public static int dipToPx(Context context, int dp) {
        return DensityUtils.dip2px(context, dp);
    }
}
