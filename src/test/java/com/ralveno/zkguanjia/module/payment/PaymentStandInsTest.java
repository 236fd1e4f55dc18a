/*
 * Calls the payment SDK classes directly, without the Robolectric runner, and checks they never
 * report a success code: the pay result starts with {6001} and has neither {9000} nor {8000}, and
 * the second SDK reports no app installed.
 */
package com.ralveno.zkguanjia.module.payment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;

/** Payment stays in force: the gateway stand-ins never report an order paid. */
public class PaymentStandInsTest {

    @Test
    public void gatewaysNeverReportPaid() {
        String alipay = new PayTask(null).pay("out_trade_no=1", true);
        assertFalse(alipay.contains("{9000}") || alipay.contains("{8000}"));
        assertTrue(alipay.startsWith("resultStatus={6001}"));
        assertFalse(WXAPIFactory.createWXAPI(null, "app").isWXAppInstalled());
    }
}
