package com.ralveno.zkguanjia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.ralveno.zkguanjia.base.ActivityStack;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.module.common.ui.LoginActivity;
import com.ralveno.zkguanjia.server.ReplacementServer;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What every job test shares: a fresh backend, waiting for replies, and logging in through the login screen. */
public final class JobTests {
    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "123456";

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
}
