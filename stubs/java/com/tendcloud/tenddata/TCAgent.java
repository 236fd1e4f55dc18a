/*
 * Stand-in for TalkingData's TCAgent (the analytics SDK cannot be had): nothing is collected or sent, and the
 * uncaught-exception handler that CrashHandler installs is left in place.
 */
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

    public static boolean LOG_ON = true;

    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }
}
