/*
 * Starts activities from any Context with optional extras, always adding the new-task and
 * clear-top flags.
 */
package com.ralveno.zkguanjia.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtil {

    /**
     * 跳转到 Activity
     */
    public static void goToActivity(Context context, Class clz) {
        // Delegates with null extras, so nothing is put on the intent.
        goToActivity(context, clz, null);
    }

    private IntentUtil() {
    }

    /**
     * 携带数据跳转到Activity
     */
    public static void goToActivity(Context context, Class clz, Bundle extras) {
        Intent intent = new Intent(context, clz);
        // NEW_TASK lets a non-Activity context start the activity. CLEAR_TOP finishes the
        // activities above an existing instance of clz in its task, instead of stacking another
        // copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
