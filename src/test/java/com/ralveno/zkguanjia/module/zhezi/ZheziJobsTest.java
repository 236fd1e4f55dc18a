/*
 * Robolectric tests of the tab reached through rb_zhezi: the red dot on the tab, the no-network
 * banner, the news list and the message-category lists. setUp logs in and keeps the
 * ActivityController of MainFragmentActivity, so that tests can pause and resume the main screen
 * around a category screen. Helpers fake connectivity through the shadow ConnectivityManager, seed
 * or break ReplacementServer tables, page the lists and rebuild the tab's fragment view. Results
 * are read from the views, from the intents that were started, and from the tables and request log
 * of ReplacementServer.
 */
package com.ralveno.zkguanjia.module.zhezi;

import static com.ralveno.zkguanjia.JobTests.row;
import static com.ralveno.zkguanjia.JobTests.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.common.ui.MainFragmentActivity;
import com.ralveno.zkguanjia.module.common.ui.WebViewAcitivity;
import com.ralveno.zkguanjia.module.zhezi.ui.Html5PageActivity;
import com.ralveno.zkguanjia.module.zhezi.ui.ZheziNotificationListActivity;
import com.ralveno.zkguanjia.server.ReplacementServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J48-J50: the 折子 tab (tab 1 of the main screen): notifications, news, one message category. */
@RunWith(RobolectricTestRunner.class)
public class ZheziJobsTest {
    /**
     * The controller is kept as well as the activity, because j50 pauses and resumes the main
     * screen.
     */
    private ActivityController<MainFragmentActivity> main;
    private MainFragmentActivity tabs;

    @Before
    public void setUp() {
        JobTests.login();
        main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        tabs = main.get();
        tabs.findViewById(R.id.rb_zhezi).performClick();
        // rl_business appearing is the sign that the tab's view has been built.
        JobTests.waitFor(() -> tabs.findViewById(R.id.rl_business) != null);
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both give false.
     */
    private boolean redDot() {
        return tabs.findViewById(R.id.rb_zhezi).findViewById(R.id.tab_redot).getVisibility() == View.VISIBLE;
    }

    /**
     * Both mobile and wifi get the same state, so no network is left connected when on is false;
     * isAvailable is always passed as true and only the connected flag follows on.
     */
    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) tabs.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, on));
        // The broadcast makes the app look at the new state, and idling the main looper delivers
        // it before the caller asserts on the banner.
        tabs.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void j48_notificationsWithNoNetworkBanner() {
        // Waiting for the red dot lets the first loads finish before the network is toggled.
        JobTests.waitFor(this::redDot);
        View banner = tabs.findViewById(R.id.rl_nonet);
        network(false);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(tabs).getNextStartedActivity().getAction());
        network(true);
        assertEquals(View.GONE, banner.getVisibility());

        tabs.findViewById(R.id.rl_activity).performClick();
        Intent list = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ZheziNotificationListActivity.class.getName(), list.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the test instead of matching 3.
        assertEquals(3, list.getIntExtra("MESSAGE_TYPE", 0));
    }

    @Test
    public void j49_newsArticles() {
        tabs.findViewById(R.id.rg_news).performClick();
        ListView news = (ListView) tabs.findViewById(R.id.zixun_list);
        View first = row(news, 0);
        // The adapter holds two entries besides the articles, so a count of 5 means 3 articles;
        // the first article sits at position 1, as the click below shows.
        assertEquals(3, news.getAdapter().getCount() - 2);
        assertEquals("毕业申请须知", text(first, R.id.tv_title));
        assertEquals("浏览 33", text(first, R.id.tv_pviews));

        news.performItemClick(first, 1, 0);
        Intent web = shadowOf(tabs).getNextStartedActivity();
        assertEquals(WebViewAcitivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.appserver.example/app/news/detail.html?newsID=3", web.getStringExtra("url"));
        assertEquals(true, web.getBooleanExtra("share", false));
        // The view count rises from 33 to 34 only after the app has reported the opening, so the
        // test waits for it.
        JobTests.waitFor(() -> "浏览 34".equals(text(row(news, 0), R.id.tv_pviews)));
    }

    /**
     * The started intent is only recorded, so the test builds the category activity from that
     * intent itself and pauses main, as if the new screen covered it; the later resume is what
     * makes main refresh.
     */
    private ZheziNotificationListActivity openCategory(int rowId) {
        tabs.findViewById(rowId).performClick();
        ZheziNotificationListActivity list = Robolectric.buildActivity(ZheziNotificationListActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get();
        main.pause();
        return list;
    }

    @Test
    public void j50_messageCategoryReadsClearTheRedDot() {
        JobTests.waitFor(this::redDot);
        ZheziNotificationListActivity website = openCategory(R.id.rl_website);
        ListView rows = (ListView) website.findViewById(R.id.zhezi_list);
        View newest = row(rows, 0);
        assertEquals("系统通知", text(website.findViewById(R.id.title_view), R.id.title));
        assertEquals("报考时间公告", text(newest, R.id.tv_content));
        assertEquals(2, ReplacementServer.table("reads").size());
        newest.performClick();
        assertEquals(Html5PageActivity.class.getName(), shadowOf(website).getNextStartedActivity().getComponent().getClassName());
        website.finish();
        main.resume();
        // Waits until a 000000 request is logged after the last 000012 one; if neither is logged,
        // both indexes are -1 and the wait goes on.
        JobTests.waitFor(() -> ReplacementServer.requests().lastIndexOf("000000") > ReplacementServer.requests().lastIndexOf("000012"));
        // The dot stays on after the website category is read, because the activity category is
        // still unread.
        assertEquals(true, redDot());

        ZheziNotificationListActivity activity = openCategory(R.id.rl_activity);
        // No row is clicked here, yet this visit adds the third reads row and clears the dot.
        row((ListView) activity.findViewById(R.id.zhezi_list), 0);
        activity.finish();
        main.resume();
        JobTests.waitFor(() -> !redDot());
        assertEquals(3, ReplacementServer.table("reads").size());
    }

    /** Adds n copies of the table's first row, older than every seeded one, so that page 0 fills and page 1 holds the rest. */
    private static void olderRows(String table, int n, int type) {
        // The rows are added to the list that table() returns, which the test treats as the
        // server's data.
        List<JSONObject> rows = ReplacementServer.table(table);
        // Gives ids 100+i and dates 2016-01-(10+i); for n=8 that is ids 101-108, dated the 11th to
        // the 18th, and all other fields are copied from row 0.
        for (int i = 1; i <= n; i++)
            rows.add(((JSONObject) rows.get(0).clone()).fluentPut("id", 100 + i).fluentPut("type", type).fluentPut("userID", 1)
                    .fluentPut("title", "旧闻" + i).fluentPut("content", "旧闻" + i).fluentPut("createDate", "2016-01-" + (10 + i) + " 09:00:00"));
    }

    /** A row without createDate: the server can't sort the table and drops the connection, a network failure for the app. */
    private static JSONObject unsortable(String table) {
        // The id is 99 and there is no createDate; the row is returned so that the caller can
        // remove this same object again.
        JSONObject row = new JSONObject().fluentPut("id", 99).fluentPut("type", 1).fluentPut("userID", 1);
        ReplacementServer.table(table).add(row);
        return row;
    }

    /**
     * count excludes the two entries that are not rows; the footer's progress going back to GONE
     * is the sign that the page request has ended, whether it worked or failed.
     */
    private static void loadMore(ListView list, int count) {
        list.findViewById(R.id.load_more_content).performClick();
        JobTests.waitFor(() -> list.findViewById(R.id.load_more_progress).getVisibility() == View.GONE);
        assertEquals(count, list.getAdapter().getCount() - 2);
    }

    /**
     * Detaching and then attaching the fragment tagged "zhezi" destroys its view and creates it
     * again while keeping the fragment; commitNow runs each step at once, so the new zixun_list
     * can be found straight after.
     */
    private ListView rebuildZhezi() {
        FragmentManager fm = tabs.getSupportFragmentManager();
        fm.beginTransaction().detach(fm.findFragmentByTag("zhezi")).commitNow();
        fm.beginTransaction().attach(fm.findFragmentByTag("zhezi")).commitNow();
        return (ListView) tabs.findViewById(R.id.zixun_list);
    }

    @Test
    public void j49_newsLoadMoreAfterAFailureAndAfterTheViewIsRebuilt() {
        olderRows("news", 8, 0);
        ListView news = rebuildZhezi();
        // With 3 seeded and 8 added rows there are 11, and page 0 shows 10: the 3 seeded ones and
        // 旧闻8 down to 旧闻2.
        row(news, 9);
        JSONObject broken = unsortable("news");
        // The broken row makes the page request fail, so the count stays at 10.
        loadMore(news, 10);
        ReplacementServer.table("news").remove(broken);
        loadMore(news, 11);
        // Page 1 brings the one row left, 旧闻1, the oldest added row.
        assertEquals("旧闻1", text(row(news, 10), R.id.tv_title));

        news = rebuildZhezi();
        assertEquals("毕业申请须知", text(row(news, 0), R.id.tv_title));
        // The rebuilt view shows page 0 again, not the 11 rows shown before.
        assertEquals(10, news.getAdapter().getCount() - 2);
        network(false);
        // The rebuilt view still reacts to connectivity changes.
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.rl_nonet).getVisibility());
    }

    @Test
    public void j50_businessMessagesStayShownWhenLoadMoreFails() {
        olderRows("messages", 11, 1);
        ZheziNotificationListActivity business = openCategory(R.id.rl_business);
        ListView rows = (ListView) business.findViewById(R.id.zhezi_list);
        // The added rows fill the first page, so row 9 exists before load more is tried.
        row(rows, 9);
        unsortable("messages");
        loadMore(rows, 10);
        assertEquals(View.VISIBLE, rows.getVisibility());
        // After the failed load the 10 rows stay shown and the empty-result view stays hidden.
        assertEquals(View.GONE, business.findViewById(R.id.none_result).getVisibility());
    }
}
