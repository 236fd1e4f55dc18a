/*
 * Keeps a static list of live activities, newest first, so code without an activity reference can
 * reach the top one or finish them all.
 */
package com.ralveno.zkguanjia.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    //顺序存放Activity
    private static List<Activity> activities = new ArrayList<>();

    public static void push(Activity activity) {
        // Index 0 holds the latest push, which topActivity returns.
        activities.add(0, activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    public static void finish(Activity activity) {
        activity.finish();
        activities.remove(activity);
    }

    public static Activity topActivity() {
        // Null when empty.
        return (activities.size() > 0) ? activities.get(0) : null;
    }

    public static void finishAll() {
        for (Activity actvity : activities) {
            actvity.finish();
        }
        activities.clear();
    }
}
