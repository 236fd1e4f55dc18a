/*
 * Stand-in for Alipay's PayTask (the payment SDK cannot be had). No payment can be made here: pay() always
 * answers resultStatus 6001 (the user left the payment, not paid). It never reports a payment.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={支付未完成};result={}";
    }
}
