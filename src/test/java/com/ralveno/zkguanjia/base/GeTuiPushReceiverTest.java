/*
 * Drives push handling end to end under Robolectric. push() builds the broadcast that GeTui's
 * service would send and then drains the main looper. Each test first logs in through JobTests and
 * creates MainFragmentActivity, so the receiver has a signed-in user and an activity on the stack.
 * The news test follows the notification's content intent back into the main screen and on to the
 * page it starts. The countdown test installs a fake foreground task before pushing and then
 * clicks through the dialog that appears.
 */
package com.ralveno.zkguanjia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.common.ui.MainFragmentActivity;
import com.ralveno.zkguanjia.module.faxian.ui.CountDownInformationActivity;
import com.ralveno.zkguanjia.module.zhezi.ui.Html5PageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** J02 a GeTui news push becomes a notification whose tap opens the news page over the main screen; a countdown push in the foreground, a dialog. */
@RunWith(RobolectricTestRunner.class)
public class GeTuiPushReceiverTest {

    /** Sends what GeTui's service sends: action com.igexin.sdk.action.PUSH_APPID, extras action 10001 and payload. */
    public static void push(String payload) throws Exception {
        // The action name is built from the PUSH_APPID meta-data read from the manifest, so the
        // broadcast matches whatever app id the manifest declares.
        Context app = RuntimeEnvironment.getApplication();
        String appId = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("PUSH_APPID");
        // The payload is attached as UTF-8 bytes rather than as a String, alongside the action,
        // taskid and messageid extras.
        app.sendBroadcast(new Intent("com.igexin.sdk.action." + appId).putExtra("action", 10001)
                .putExtra("payload", payload.getBytes("UTF-8")).putExtra("taskid", "t1").putExtra("messageid", "m1"));
        // sendBroadcast only queues delivery. Idling the main looper runs the receiver before push
        // returns, so callers can inspect notifications and dialogs at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newsPushOpensItsPageFromTheNotification() throws Exception {
        JobTests.login();
        ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        push("{\"messageType\":4,\"messageContent\":{\"newsID\":7,\"title\":\"Exam news\",\"content\":\"Apply now\","
                + "\"url\":\"https://www.appserver.example/app/news/detail.html?newsID=1\"}}");

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by 7, the newsID carried in the payload.
        Notification n = shadowOf(nm).getNotification(7);
        assertEquals("Exam news", shadowOf(n).getContentTitle());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainFragmentActivity.class.getName(), tap.getComponent().getClassName());

        // The tap intent is delivered to the already-created main screen through newIntent. After
        // this, the notification has been cancelled and the main screen has started the page
        // activity.
        main.newIntent(tap);
        assertNull(shadowOf(nm).getNotification(7));
        Intent page = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Html5PageActivity.class.getName(), page.getComponent().getClassName());
        Html5PageActivity html = Robolectric.buildActivity(Html5PageActivity.class, page).setup().get();
        // The page's title view is read through its inner title TextView, and the expected text is
        // compared exactly.
        assertEquals("资讯", ((TextView) html.findViewById(R.id.title_view).findViewById(R.id.title)).getText().toString());
        assertEquals("https://www.appserver.example/app/news/detail.html?newsID=1",
                shadowOf((android.webkit.WebView) html.findViewById(R.id.html5_web)).getLastLoadedUrl());
    }

    @Test
    public void countdownPushWithoutANotifyTimeOpensTheCountdownFromItsDialog() throws Exception {
        JobTests.login();
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // The test hands the shadow ActivityManager a one-task list whose top activity is the main
        // screen, which makes the push arrive as if the app were running.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(main, MainFragmentActivity.class); // the app is in the foreground
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // This countdown payload has no notify time, and its id is a string.
        push("{\"messageType\":7,\"messageContent\":{\"id\":\"3\",\"examName\":\"English\",\"content\":\"Exam in 3 days\"}}");

        // The dialog's ok button starts the countdown page from whatever activity ActivityStack
        // has on top, so the started intent is read from that activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent detail = shadowOf(ActivityStack.topActivity()).getNextStartedActivity();
        assertEquals(CountDownInformationActivity.class.getName(), detail.getComponent().getClassName());
    }
}
