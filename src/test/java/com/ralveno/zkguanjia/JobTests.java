package com.ralveno.zkguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveno.zkguanjia.base.ActivityStack;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.module.common.ui.LoginActivity;
import com.ralveno.zkguanjia.server.ReplacementServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What every job test shares: a fresh backend, waiting for replies, logging in, following started activities, reading views. */
public final class JobTests {
    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "123456";
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private JobTests() {
    }

    /** Starts the replacement backend (once per JVM), reseeds it and forgets activities of earlier tests. */
    public static void freshServer() {
        ReplacementServer.start();
        ReplacementServer.reset();
        while (ActivityStack.topActivity() != null) {
            ActivityStack.remove(ActivityStack.topActivity());
        }
    }

    /** Runs the main looper until the condition holds; fails after about twenty seconds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Fresh backend, then logs the seeded user in through LoginActivity. */
    public static void login() {
        freshServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_edit)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.password_edit)).setText(PASSWORD);
        login.findViewById(R.id.signin_button).performClick();
        waitFor(() -> login.isFinishing());
        assertTrue(ZkgjApplication.getApplication().getToken().length() > 0);
    }

    /** Builds and sets up the activity, kept until {@link #closeOpened()}. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Opens, as {@link #open} does, the activity that {@code from} started last, whatever its class. */
    public static Activity openNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Pauses, stops and destroys every activity {@link #open} built; tests that open call it from @After. */
    public static void closeOpened() {
        try {
            for (ActivityController<?> c : opened) c.pause().stop().destroy();
        } finally {
            opened.clear();
        }
    }

    /** The intent that {@code from} started last, after checking its class. */
    public static Intent nextIntent(Activity from, Class<?> expected) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Builds and sets up the activity that {@code from} started last, after checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, nextIntent(from, expected)).setup().get();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The list's row at adapter position i as laid out, once the adapter holds it (a RefreshListView's header is child 0). */
    public static View row(ListView list, int i) {
        waitFor(() -> list.getAdapter().getCount() > i + list.getHeaderViewsCount() + list.getFooterViewsCount());
        shadowOf(list).populateItems();
        return list.getChildAt(i + list.getHeaderViewsCount());
    }
}
