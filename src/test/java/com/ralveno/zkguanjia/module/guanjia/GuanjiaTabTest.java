/*
 * Robolectric tests for the main screen's tab. Each test logs in through JobTests.login, builds
 * MainFragmentActivity, drives its views with synthetic touch events or direct calls, and then
 * checks view text, child counts or the next activity the shadow recorded as started. Rows that
 * the screen should load are added to a ReplacementServer table before the activity is built.
 * JobTests.waitFor is used wherever the asserted state arrives asynchronously.
 */
package com.ralveno.zkguanjia.module.guanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.common.ui.MainFragmentActivity;
import com.ralveno.zkguanjia.module.faxian.ui.CountDownActivity;
import com.ralveno.zkguanjia.module.guanjia.fragment.AlarmView;
import com.ralveno.zkguanjia.module.guanjia.view.InstantAutoComplete;
import com.ralveno.zkguanjia.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The 管家 tab itself: banner adverts (J21) and the next-exam alarm (J22). */
@RunWith(RobolectricTestRunner.class)
public class GuanjiaTabTest {
    /**
     * Set only by openTab, so a test can seed server rows before the activity exists.
     */
    private MainFragmentActivity main;

    @Before
    public void setUp() {
        JobTests.login();
    }

    /**
     * setup() drives the activity through its creation lifecycle, so whatever the tab loads on
     * start is requested here; seed data before calling it.
     */
    private void openTab() {
        main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
    }

    @Test
    public void bannerShowsTheAdverts() {
        openTab();
        ViewGroup banner = main.findViewById(R.id.convenientBanner);
        // The banner's first child is cast to the ViewPager and its second to the indicator group;
        // both must hold two entries, one per advert.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        JobTests.waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) banner.getChildAt(1)).getChildCount());
    }

    @Test
    public void alarmCountsDownToTheNextExamAndOpensTheCountdowns() {
        // Now plus three days (3 × 86,400,000 ms) plus one hour (3,600,000 ms); the extra hour
        // keeps the remaining time above three whole days while the test runs, so the label reads
        // 3 days.
        long exam = new Date().getTime() + 3 * 86400000L + 3600000L;
        // examDate is written as "yyyy-MM-dd HH:mm:ss" in the default time zone, and notifyTime
        // and content are filled so the row has every field the others carry.
        ReplacementServer.table("reminders").add(new JSONObject().fluentPut("id", "900").fluentPut("userID", 1)
                .fluentPut("examName", "英语(二)").fluentPut("notifyTime", 60).fluentPut("content", "")
                .fluentPut("examDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(exam))));
        openTab();
        AlarmView alarm = main.findViewById(R.id.alarm_view);
        JobTests.waitFor(() -> alarm.getVisibility() == View.VISIBLE);
        TextView label = (TextView) alarm.getChildAt(1);
        assertEquals("还剩\n3天", label.getText().toString());

        // A DOWN and an UP 50 ms later at the same point form a tap; the shadow records the
        // started intent instead of launching it.
        long t = SystemClock.uptimeMillis();
        label.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        label.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CountDownActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void dragPastTheKickOpensTheCountdownsOnce() {
        openTab();
        while (shadowOf(main).getNextStartedActivity() != null) ; // the login's main screen
        // The loop above drains intents queued by login and setup, so the later assertions see
        // only what the drag starts.
        TextView label = (TextView) ((AlarmView) main.findViewById(R.id.alarm_view)).getChildAt(1);
        long t = SystemClock.uptimeMillis();
        label.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Moves go to y = 120, 160 and 200 with event times t+120 to t+200, so the finger ends 195
        // px below the DOWN point at y = 5.
        for (int y = 120; y <= 200; y += 40) label.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 5, y, 0));
        label.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 5, 200, 0));
        assertEquals(CountDownActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Null here means that neither the later moves nor the UP started a second countdown
        // screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void instantFieldDropDownClosesWhenTheWindowLosesFocus() {
        openTab();
        // The field is built by hand and attached to the content view so that its drop-down has a
        // window to show in.
        InstantAutoComplete field = new InstantAutoComplete(main);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(field);
        field.setAdapter(new ArrayAdapter<>(main, android.R.layout.simple_list_item_1, new String[] {"武汉大学"}));
        field.showDropDown();
        assertTrue(field.isPopupShowing());
        // Called directly to simulate the window losing focus, without any real focus change.
        field.onWindowFocusChanged(false);
        assertFalse(field.isPopupShowing());
    }
}
