/*
 * Checks TaskPool ordering while the main looper is driven by hand. Immediate main-thread posts
 * run on idle(). AsyncRunnable.run happens off the main looper, and its postForeground result
 * comes back through the main looper. Delayed posts stay queued until the Robolectric clock is
 * advanced past their delay.
 */
package com.ralveno.zkguanjia.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Background work hands its result to the main thread; delayed posts wait for their time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskPoolTest {

    /**
     * A CopyOnWriteArrayList is used because the background run() appends while the test thread
     * reads the size.
     */
    private final List<String> log = new CopyOnWriteArrayList<>();

    private String thread() {
        return Looper.myLooper() == Looper.getMainLooper() ? "main" : "bg";
    }

    @Test
    public void resultsReachTheMainThreadAndDelayedTasksRunInTimeOrder() throws Exception {
        TaskPool pool = TaskPool.myPool();
        pool.postTaskOnMainDelay(() -> log.add("2000ms"), 2000);
        pool.postTaskOnMainDelay(() -> log.add("1000ms"), 1000);
        pool.postTaskOnMain(() -> log.add("now"));
        shadowOf(Looper.getMainLooper()).idle();
        pool.post(new AsyncRunnable<String>() {
            @Override public String run() { log.add("run " + thread()); return "r"; }
            @Override public void postForeground(String data) { log.add("foreground " + data + " " + thread()); }
        });
        // This polls up to 300 times at 10 ms. Each idle lets the postForeground call, queued from
        // the background thread, run on main.
        for (int i = 0; i < 300 && log.size() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[now, run bg, foreground r main]", log.toString());
        // idle() never advanced the clock, so 1500 ms is enough for the 1000 ms post only. The
        // further 600 ms brings the total to 2100 ms, which passes the 2000 ms post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("1000ms", log.get(3));
        assertEquals(4, log.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("2000ms", log.get(4));
    }
}
