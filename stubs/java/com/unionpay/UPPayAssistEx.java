/*
 * Stand-in for UnionPay's UPPayAssistEx (the payment plug-in cannot be had). The plug-in is never installed
 * here: startPay starts nothing and answers PLUGIN_NOT_FOUND, so no UnionPay payment is made and none reported.
 */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
