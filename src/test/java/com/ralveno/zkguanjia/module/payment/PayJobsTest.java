/*
 * Pays for order 101 from its detail screen. setUp logs in and clears the activities the login
 * started, and tearDown closes whatever open and openNext opened. The tests read the order back
 * from ReplacementServer to see what the pay screen stored: the payment type, the address and the
 * status. Posting an Event with the order id makes the pay screen finish and open a result screen,
 * whose state follows the status the backend holds at that moment.
 */
package com.ralveno.zkguanjia.module.payment;

import static com.ralveno.zkguanjia.JobTests.open;
import static com.ralveno.zkguanjia.JobTests.openNext;
import static com.ralveno.zkguanjia.JobTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.OrderDetailActivity;
import com.ralveno.zkguanjia.server.ReplacementServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** J51 paying for the seeded unpaid VIP order (id 101) from its detail, J52 the receipt once the backend says paid. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    @Before
    public void setUp() {
        JobTests.login();
        // Without this, openNext could return the login's main screen instead of the screen the
        // test opened.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        JobTests.closeOpened();
    }

    /** The order's detail (J68), then its pay button. */
    private PayActivity payFromDetail() {
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("orderid", 101));
        // Track rows appear only after the detail's server reply has been applied, so pay is
        // pressed on a loaded order.
        JobTests.waitFor(() -> ((ViewGroup) detail.findViewById(R.id.track_list)).getChildCount() > 0);
        detail.findViewById(R.id.btn_pay_order).performClick();
        return (PayActivity) openNext(detail);
    }

    private static int paymentType() {
        // Reads the method the pay screen saved to the backend order: 2 after the default choice,
        // 1 after ll_yinlian.
        return ReplacementServer.order(101).getIntValue("paymentType");
    }

    @Test
    public void paysWithAlipayToTheDefaultAddress() {
        PayActivity pay = payFromDetail();
        assertEquals("VIP无忧托管", text(pay, R.id.tv_order_name));
        assertEquals("张三", text(pay, R.id.tv_name));
        // Only checks that the amount appears somewhere in the fare text, not how it is formatted.
        assertTrue(text(pay, R.id.tv_fare).contains("2980"));
        pay.findViewById(R.id.tv_pay).performClick();
        // The payment SDK reports a cancel, yet the order has already been saved with paymentType
        // 2 and the default address, and its status stays 1, unpaid.
        JobTests.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, paymentType());
        assertEquals("珞喻路1号", ReplacementServer.order(101).getJSONObject("addressMap").getString("详细地址"));
        assertEquals(1, ReplacementServer.order(101).getIntValue("status"));
    }

    @Test
    public void noPaymentEndsPaidThroughTheStandIns() {
        PayActivity pay = payFromDetail();
        pay.findViewById(R.id.ll_weixin).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        // The ll_weixin option stops at the install toast because the SDK reports no app
        // installed.
        JobTests.waitFor(() -> "请安装微信".equals(ShadowToast.getTextOfLatestToast()));
        pay.findViewById(R.id.ll_yinlian).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        // Each method chosen is saved to the order before the SDK answers, so paymentType goes
        // from 1 to 2 as the choice changes.
        JobTests.waitFor(() -> paymentType() == 1);
        pay.findViewById(R.id.ll_zhifubao).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        JobTests.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()) && paymentType() == 2);
        // what a payment push posts: the app asks the backend, which still has the order unpaid
        EventBus.getDefault().post(new Event(101));
        // The backend still holds status 1, so the screen opened after the event reports failure.
        JobTests.waitFor(pay::isFinishing);
        assertEquals("支付失败", text(openNext(pay), R.id.tv_state));
        assertEquals(1, ReplacementServer.order(101).getIntValue("status"));
        // The request code 000041 appears exactly once in the log, so the single event led to a
        // single query.
        assertEquals(1, Collections.frequency(ReplacementServer.requests(), "000041"));
    }

    @Test
    public void needsAnAddressBeforePaying() {
        // With no default address, the pay screen shows its add-address button and refuses to pay.
        // The request code 000050 is never sent.
        ZkgjApplication.getApplication().getUserInfo().defaultAddress = null;
        PayActivity pay = payFromDetail();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.btn_add_address).getVisibility());
        pay.findViewById(R.id.tv_pay).performClick();
        assertEquals("请先添加地址！", ShadowToast.getTextOfLatestToast());
        assertFalse(ReplacementServer.requests().contains("000050"));
    }

    @Test
    public void showsTheReceiptOnceTheBackendHasTheOrderPaid() {
        PayActivity pay = payFromDetail();
        pay.findViewById(R.id.tv_pay).performClick();
        JobTests.waitFor(() -> paymentType() == 2);
        // no payment stand-in pays: the test itself sets the order paid on the backend
        ReplacementServer.order(101).put("status", 2);
        // The same event as in the failure case, but the backend now says status 2, so the receipt
        // screen opens instead.
        EventBus.getDefault().post(new Event(101));
        JobTests.waitFor(pay::isFinishing);
        Activity receipt = openNext(pay);
        assertTrue(receipt instanceof PaySuccessActivity);
        assertEquals("支付成功", text(receipt, R.id.tv_state));
        assertEquals("VIP无忧托管", text(receipt, R.id.tv_busyname));
        // The transaction number shown is the one stored on the seeded order.
        assertEquals("20170301100000101", text(receipt, R.id.tv_transeno));
        assertEquals("支付宝", text(receipt, R.id.tv_paytype));
        receipt.findViewById(R.id.right).performClick();
        Intent detail = shadowOf(receipt).getNextStartedActivity();
        assertEquals(101, detail.getIntExtra("orderid", 0));
        // The receipt's right button returns to the order detail with fromPayment set.
        assertTrue(detail.getBooleanExtra("fromPayment", false));
    }
}
