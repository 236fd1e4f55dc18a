/*
 * Stand-in for GeTui's PushManager (the push SDK and its service cannot be had): initialize registers with
 * nothing, so no client id is ever assigned and getClientid answers null, as for a client not yet registered.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public String getClientid(Context context) {
        return null;
    }
}
