/*
 * Turns a push message into a system notification whose id and tap target depend on messageType.
 * Countdown, system and business messages all share id 1000, so each replaces any shown one of
 * those three, while activity and news messages use their own activityID or newsID. The cancel
 * helpers remove notifications by one id, all at once, or the shared 1000 slot.
 */
package com.ralveno.zkguanjia.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.common.ui.MainFragmentActivity;
import com.ralveno.zkguanjia.module.faxian.ui.CountDownActivity;
import com.ralveno.zkguanjia.module.zhezi.ui.ZheziNotificationListActivity;
import com.ralveno.zkguanjia.util.Constant;

public class NotificationUtil {

    /**
     * Does nothing when messageContent is null; otherwise builds, wires and posts exactly one
     * notification.
     */
    public static void postNotification(GeTuiPushReceiver.CmdMsg cmdMsg, Context context) {

        NotificationCompat.Builder builder;
        int notificationId;
        Bundle bundle;
        GeTuiPushReceiver.MsgContent msgContent = cmdMsg.messageContent;
        Intent intent;

        if (msgContent != null) {
            if (cmdMsg.messageType == GeTuiPushReceiver.CmdMsg.CMD_MSG_COUNTDOWN) {
                notificationId = 1000;
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Countdowns are titled with examName; the helper takes text before title.
                builder = notificationBuilder(context, msgContent.content, msgContent.examName);
                // Tapping opens CountDownActivity with no extras, so the tapped message itself is
                // not passed on.
                intent = new Intent(context, CountDownActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The request code equals the notification id, and FLAG_CANCEL_CURRENT cancels an
                // earlier PendingIntent with that code before making a new one.
                PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(contentIntent);
                mNotificationManager.notify(notificationId, builder.build());
            } else {
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                builder = notificationBuilder(context, msgContent.content, msgContent.title);
                if (cmdMsg.messageType == GeTuiPushReceiver.CmdMsg.CMD_MSG_SYSTEM) {
                    notificationId = 1000;
                    bundle = new Bundle();
                    // The MESSAGE_TYPE extra is the only difference between the system and
                    // business branches.
                    bundle.putInt("MESSAGE_TYPE", Constant.WEBSITE_MESSAGE_TYPE);
                    intent = new Intent(context, ZheziNotificationListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(bundle);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    builder.setContentIntent(contentIntent);
                } else if (cmdMsg.messageType == GeTuiPushReceiver.CmdMsg.CMD_MSG_BUSINESS) {
                    notificationId = 1000;
                    bundle = new Bundle();
                    bundle.putInt("MESSAGE_TYPE", Constant.BUSINESS_MESSAGE_TYPE);
                    intent = new Intent(context, ZheziNotificationListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(bundle);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    builder.setContentIntent(contentIntent);
                } else {
                    // Worked case: an activity message with activityID 42 posts as id 42, and a
                    // later news message with newsID 42 replaces it; an id of 1000 would replace
                    // the shared slot.
                    if (cmdMsg.messageType == GeTuiPushReceiver.CmdMsg.CMD_MSG_ACTIVITY) {
                        notificationId = msgContent.activityID;
                    } else {
                        notificationId = msgContent.newsID;
                    }
                    intent = new Intent(context, MainFragmentActivity.class);
                    // The whole CmdMsg travels as a Serializable extra under "msg", so
                    // MainFragmentActivity gets every content field.
                    intent.putExtra("msg", cmdMsg);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    builder.setContentIntent(contentIntent);
                }
                // Posted once here for all three non-countdown branches.
                mNotificationManager.notify(notificationId, builder.build());
            }
        }
    }

    /**
     * Stamps the current time and DEFAULT_ALL, which turns on the default sound, vibration and
     * lights.
     */
    private static NotificationCompat.Builder notificationBuilder(Context context, String text, String title) {
        long when = System.currentTimeMillis();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setWhen(when);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setDefaults(Notification.DEFAULT_ALL);
        return builder;
    }

    /**
     * Pass 1000 to clear the shared slot, or an activityID or newsID for those messages.
     */
    public static void cancel(Context context, int notificationId) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notificationId);
    }

    public static void cancelAll(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    /**
     * Clears id 1000, which covers the latest countdown, system or business notification alike.
     */
    public static void cancelSystem(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(1000);
    }
}
