/*
 * Exercises the order screens against the in-process ReplacementServer. Each test logs in, opens
 * an activity and waits for the asynchronous response to fill a list or detail view. It then
 * clicks through the UI and asserts on the rendered rows and on the order records the server
 * holds. rows and row read orders straight from the list adapter, and orders() holds a test until
 * both seeded orders are shown. Paging tests add ten cloned orders before the list opens, so the
 * first page is full at ten rows and a second page exists.
 */
package com.ralveno.zkguanjia.module.xiaozhu;

import static com.ralveno.zkguanjia.JobTests.open;
import static com.ralveno.zkguanjia.JobTests.openNext;
import static com.ralveno.zkguanjia.JobTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.response.Response000055;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.OrderActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.OrderDetailActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.OrderProgressActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.fragment.OrderPressFragment;
import com.ralveno.zkguanjia.util.FragmentUtils;
import com.ralveno.zkguanjia.server.ReplacementServer;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J65-J69 over the seeded orders of the seeded user: 101 unpaid VIP无忧托管, 102 cancelled 考试报考代办. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    @Before
    public void setUp() {
        JobTests.login();
        // Clears queued start intents left over from login, so getNextStartedActivity in a test
        // only sees intents the test itself caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        JobTests.closeOpened();
    }

    /**
     * The ListView's adapter is a HeaderViewListAdapter, and the cast fails otherwise. Unwrapping
     * it gives counts and rows for orders only, without header or footer views.
     */
    private static ListAdapter rows(Activity a) {
        return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.order_list)).getAdapter()).getWrappedAdapter();
    }

    /**
     * Binds a fresh view for the position, with no convertView, so assertions read the adapter's
     * binding even for rows not laid out on screen.
     */
    private static View row(Activity a, int position) {
        return rows(a).getView(position, null, (ListView) a.findViewById(R.id.order_list));
    }

    private OrderActivity orders() {
        OrderActivity a = open(OrderActivity.class, new Intent());
        // The list fills asynchronously, and 2 is the number of seeded orders (101 and 102).
        JobTests.waitFor(() -> rows(a).getCount() == 2);
        return a;
    }

    /** Ten more cancelled 考试报考代办 orders (ids 103-112), so the list has a second page. */
    /** Searches the order list for "VIP" and waits for the one order found. */
    private static Activity searchVip(OrderActivity a) {
        a.findViewById(R.id.search).performClick();
        Activity search = openNext(a);
        ((EditText) search.findViewById(R.id.et_search_content)).setText("VIP");
        search.findViewById(R.id.right).performClick();
        // The search screen's list may not exist until results arrive, so the null check keeps
        // rows() from failing early. Only order 101 matches "VIP", hence one row.
        JobTests.waitFor(() -> search.findViewById(R.id.order_list) != null && rows(search).getCount() == 1);
        return search;
    }

    private static void tenMoreOrders() {
        for (int id = 103; id <= 112; id++) {
            // Each copy is a clone of cancelled order 102, so the seeded record is not changed,
            // with a new id and order number; id 103 gives "20170301100000103".
            ReplacementServer.table("orders").add(((JSONObject) ReplacementServer.order(102).clone()).fluentPut("id", id).fluentPut("orderID", "20170301100000" + id));
        }
    }

    private static void loadMore(Activity a) {
        a.findViewById(R.id.load_more_content).performClick();
        // Loading counts as over once the footer leaves "正在加载...". This does not tell success from
        // failure, so callers check the row count afterwards.
        JobTests.waitFor(() -> !"正在加载...".equals(text(a, R.id.load_more_text)));
    }

    @Test
    public void listsMyOrdersFilteredByStatus() {
        OrderActivity a = orders();
        // Row 0 is order 102, not 101, so the higher id is listed first.
        View newest = row(a, 0);
        assertEquals("20170301100000102", text(newest, R.id.tv_order_id));
        assertEquals("已取消", text(newest, R.id.tv_order_state));
        assertEquals("￥30.00", text(newest, R.id.tv_pay));
        a.findViewById(R.id.title).performClick();
        Activity filter = openNext(a);
        // The filter screen's option views carry plain numeric ids. After clicking id 1 and
        // closing, the title reads 待付款 and only order 101 remains.
        filter.findViewById(1).performClick();
        filter.findViewById(R.id.close).performClick();
        JobTests.waitFor(() -> rows(a).getCount() == 1);
        assertEquals("待付款", text(a, R.id.title));
        assertEquals("VIP无忧托管", text(row(a, 0), R.id.tv_order_desc));
        ListView list = a.findViewById(R.id.order_list);
        // The ListView position is 1, not 0, because a header view sits at position 0; wrapped
        // item 0 (order 101) is at list position 1, as the started intent's orderid confirms.
        list.performItemClick(row(a, 0), 1, 0);
        assertEquals(101, shadowOf(a).getNextStartedActivity().getIntExtra("orderid", 0));
    }

    @Test
    public void searchesMyOrders() {
        OrderActivity a = orders();
        Activity search = searchVip(a);
        assertEquals("20170301100000101", text(row(search, 0), R.id.tv_order_id));
    }

    @Test
    public void refreshingASearchKeepsItsKeyword() {
        tenMoreOrders();
        OrderActivity a = open(OrderActivity.class, new Intent());
        JobTests.waitFor(() -> rows(a).getCount() == 10);
        Activity search = searchVip(a);
        ListView list = search.findViewById(R.id.order_list);
        // A 2000-pixel downward drag on the list triggers pull-to-refresh. The header shows
        // "正在刷新..." while the request runs and "下拉刷新" once it has finished.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 2000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 2000, 0));
        assertEquals("正在刷新...", text(search, R.id.refresh_header_text));
        JobTests.waitFor(() -> "下拉刷新".equals(text(search, R.id.refresh_header_text)));
        // After the refresh there is still one row, order 101, not the ten-row unfiltered first
        // page, so the keyword "VIP" was sent again.
        assertEquals(1, rows(search).getCount());
        assertEquals("20170301100000101", text(row(search, 0), R.id.tv_order_id));
    }

    @Test
    public void anEmptyNextPageKeepsTheOrdersShown() {
        tenMoreOrders();
        OrderActivity a = open(OrderActivity.class, new Intent());
        JobTests.waitFor(() -> rows(a).getCount() == 10);
        // Status 11 is the value a delete writes (see deletesAClosedOrder). Marking the two oldest
        // orders with it leaves the second page empty.
        ReplacementServer.order(111).put("status", 11);
        ReplacementServer.order(112).put("status", 11);
        loadMore(a);
        // An empty page must neither clear the ten rows already shown nor switch to the none_tip
        // view.
        assertEquals(10, rows(a).getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.order_list).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.none_tip).getVisibility());
    }

    @Test
    public void aFailedLoadMoreEndsAndIsAskedAgain() {
        tenMoreOrders();
        OrderActivity a = open(OrderActivity.class, new Intent());
        JobTests.waitFor(() -> rows(a).getCount() == 10);
        String token = ZkgjApplication.getApplication().getToken();
        // The first load-more is made with a stale token so that it fails. The real token is then
        // restored, and the second attempt must fetch the remaining two orders: 10 + 2 = 12.
        ZkgjApplication.getApplication().setToken("stale");
        loadMore(a);
        ZkgjApplication.getApplication().setToken(token);
        loadMore(a);
        assertEquals(12, rows(a).getCount());
    }

    @Test
    public void deletesAClosedOrder() {
        OrderActivity a = orders();
        // Row 1 is unpaid order 101, whose delete icon is hidden. Only cancelled order 102 at row
        // 0 offers deletion.
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.img_delete).getVisibility());
        row(a, 0).findViewById(R.id.img_delete).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除订单吗？", text(sure.getWindow().getDecorView(), R.id.alert_content));
        sure.findViewById(R.id.ok).performClick();
        JobTests.waitFor(() -> rows(a).getCount() == 1);
        // Deleting does not remove the server record; it sets the order's status to 11.
        assertEquals(11, ReplacementServer.order(102).getIntValue("status"));
    }

    @Test
    public void showsAnOrdersDetailAndCancelsIt() {
        OrderDetailActivity d = open(OrderDetailActivity.class, new Intent().putExtra("orderid", 101));
        // The detail has loaded once its track list holds the one seeded entry.
        JobTests.waitFor(() -> ((ViewGroup) d.findViewById(R.id.track_list)).getChildCount() == 1);
        assertEquals("待付款", text(d, R.id.tv_state));
        assertEquals("订单已提交", text(d, R.id.tv_desc));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_count_time).getVisibility());
        d.findViewById(R.id.btn_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_leave).performClick();
        JobTests.waitFor(d::isFinishing);
        // Cancelling from the detail finishes the screen and leaves the order at status 9.
        assertEquals(9, ReplacementServer.order(101).getIntValue("status"));
    }

    @Test
    public void aPaidOrdersCountdownNoLongerCancelsIt() throws Exception {
        // Built through a controller rather than open(), so the test drives the lifecycle itself
        // and must destroy the screen at the end.
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("orderid", 101)).setup();
        OrderDetailActivity d = c.get();
        JobTests.waitFor(() -> "待付款".equals(text(d, R.id.tv_state)));
        ReplacementServer.order(101).put("status", 2);
        // Stopping and restarting the screen makes it fetch the order again, so it picks up the
        // server-side change to status 2 (已付款).
        c.pause().stop().restart().resume();
        JobTests.waitFor(() -> "已付款".equals(text(d, R.id.tv_state)));
        // Moves main-looper time 25 hours ahead, so any countdown still scheduled there would have
        // fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(25));
        // Twenty rounds of idling the looper and sleeping 50 ms each give background requests
        // started by a late countdown time to reach the server and post back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // No request with code "000044" may have reached the server, and the order must still be
        // at status 2.
        assertFalse(ReplacementServer.requests().contains("000044"));
        assertEquals(2, ReplacementServer.order(101).getIntValue("status"));
        c.pause().stop().destroy();
    }

    @Test
    public void tracksMyVipServiceProgress() {
        OrderProgressActivity p = open(OrderProgressActivity.class, new Intent());
        // The progress fragment is in place once tv_orderID exists.
        JobTests.waitFor(() -> p.findViewById(R.id.tv_orderID) != null);
        assertEquals("订单编号: 20170301100000101", text(p, R.id.tv_orderID));
        assertEquals("业务名称: VIP无忧托管", text(p, R.id.tv_businessName));
        assertEquals(1, ((RecyclerView) p.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
        p.findViewById(R.id.ll_toOrder).performClick();
        assertEquals(101, shadowOf(p).getNextStartedActivity().getIntExtra("orderid", 0));
    }

    @Test
    public void progressWithoutAVipOrderOpensNothing() {
        OrderProgressActivity p = open(OrderProgressActivity.class, new Intent());
        JobTests.waitFor(() -> p.findViewById(R.id.tv_orderID) != null);
        // A response whose result is empty carries no order, unlike the seeded VIP order 101.
        Response000055 none = new Response000055();
        none.result = none.new Result();
        Bundle b = new Bundle();
        b.putSerializable("response000055", none);
        FragmentUtils.replaceFragment(p, OrderPressFragment.class, b, R.id.fl_order, false);
        // Compares by identity, so the wait ends only when the fragment in fl_order is the one
        // built with this bundle, not the earlier one.
        JobTests.waitFor(() -> p.getSupportFragmentManager().findFragmentById(R.id.fl_order).getArguments() == b);
        p.findViewById(R.id.ll_toOrder).performClick();
        assertNull(shadowOf(p).getNextStartedActivity());
    }
}
