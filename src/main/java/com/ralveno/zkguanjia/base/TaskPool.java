/*
 * Runs work on a shared background thread pool and hands results to the main thread through a
 * Handler on the main looper. post() chains both sides: run() executes on a pool thread, then its
 * return value is queued to postForeground on the main thread.
 */
package com.ralveno.zkguanjia.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One pool of background threads plus the main thread's handler.
 */
public class TaskPool {

    private static TaskPool pool;

    /**
     * A cached pool starts a new thread whenever none is idle, so the number of tasks running at
     * once is not capped.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskPool() {
    }

    public static synchronized TaskPool myPool() {
        if (pool == null) {
            pool = new TaskPool();
        }
        return pool;
    }

    /**
     * Runs task.run() in the background, then hands its result to task.postForeground on the main
     * thread.
     */
    public <T> void post(final AsyncRunnable<T> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // If run() throws, nothing is posted and postForeground is never called.
                final T result = task.run();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.postForeground(result);
                    }
                });
            }
        });
    }

    public void postBg(Runnable task) {
        executor.execute(task);
    }

    public void postTaskOnMain(Runnable task) {
        mainHandler.post(task);
    }

    public void postTaskOnMainDelay(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }
}
