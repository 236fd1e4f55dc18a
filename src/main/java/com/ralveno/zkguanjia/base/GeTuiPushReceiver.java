/*
 * Receives push broadcasts and routes them by the integer "action" extra: action 10001 carries a
 * byte payload, which is decoded with the platform default charset and parsed as JSON into a
 * CmdMsg, while action 10002 only logs the client id. A parsed message is dispatched on
 * messageType: a payment result posts an event, and an upgrade copies its fields into a version
 * object for VersionManager. A countdown shows a dialog over the top activity when the application
 * reports being in the foreground. Every other case, including a countdown while not in the
 * foreground, posts a notify event and hands the message to NotificationUtil.
 */
package com.ralveno.zkguanjia.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralveno.zkguanjia.http.response.Response000000;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.module.faxian.bean.EventsBeen;
import com.ralveno.zkguanjia.module.faxian.ui.CountDownInformationActivity;
import com.ralveno.zkguanjia.module.version.VersionManager;
import com.ralveno.zkguanjia.util.DialogUtil;

import java.io.Serializable;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class GeTuiPushReceiver extends BroadcastReceiver {

    /**
     * One flat shape for every message type, and each branch reads only its subset: an upgrade
     * reads code, log, version, isForce, isAlert, createDate and file, while a countdown reads
     * examName, content, examDate, notifyTime, id and examID. Fields absent from the JSON keep
     * Java defaults such as null, 0 or false.
     */
    public static class MsgContent implements Serializable {
        public String orderID; // id
        public int code; // 版本号code
        public String url; // 版本地址
        public String title;
        public Date examDate; // 考试日期
        public boolean isAlert;
        public String notifyTime; // 通知时间
        public Date notifyDate;
        public String id; // 事件id
        public String version; // 版本
        public String examID; // 考试id
        public String log; // 升级说明
        public String createDate; // 创建日期
        public String examName; // 考试名称
        public String file; // 安装包文件名
        public String content; // 消息内容
        public boolean isForce; // 是否强制更新
        public int newsID;
        public int activityID;
        public boolean isSuccess;
        public int paymentType;// 支付方式
    }

    /**
     * Top-level JSON object of a payload; messageType is compared against the constants below, and
     * any other value falls into the generic notification path. It is Serializable because
     * NotificationUtil puts the whole message into an Intent extra.
     */
    public static class CmdMsg implements Serializable {

        public final static int CMD_MSG_BUSINESS = 1; // 业务消息

        public final static int CMD_MSG_SYSTEM = 2; // 系统消息

        public final static int CMD_MSG_ACTIVITY = 3; // 活动消息

        public final static int CMD_MSG_NEWS = 4; // 资讯消息

        public final static int CMD_MSG_PAY = 5; // 支付结果

        public final static int CMD_MSG_UPGRADE = 6; // 版本更新

        public final static int CMD_MSG_COUNTDOWN = 7;// 倒计时消息

        /**
         * 消息体类型 1、2、3、4：个推推送 5：支付宝微信通知
         */
        public int messageType;

        /**
         * 消息类容
         */
        public MsgContent messageContent;
    }

    private static final String TAG = "GetuiReceiver";

    /**
     * Action value for a broadcast that carries a message payload.
     */
    private static final int GETUI_ACTION = 10001;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Log.d(TAG, "GeTui onReceived" + extras.getInt("action"));
            // Bundle.getInt yields 0 when the key is absent, which lands in default and does
            // nothing.
            switch (extras.getInt("action")) {
                case (GETUI_ACTION):
                    byte[] payload = extras.getByteArray("payload");
                    String taskid = extras.getString("taskid");
                    String messageid = extras.getString("messageid");
                    Log.d(TAG, "taskid:" + taskid + "messageid:" + messageid);
                    // A broadcast with no payload is only logged.
                    if (payload != null) {
                        String data = new String(payload);

                        // Any exception from parsing or dispatch, such as malformed JSON or a
                        // missing messageContent in the upgrade or countdown branch, is printed
                        // and dropped.
                        try {
                            final CmdMsg cmdMsg = JSON.parseObject(data, CmdMsg.class);
                            if (cmdMsg != null) {
                                // 更新数据
                                if (cmdMsg.messageType == CmdMsg.CMD_MSG_PAY) {
                                    // 支付结果
                                    EventBus.getDefault().post(new Event(Event.PAYMENT_SUCCESS));
                                } else if (cmdMsg.messageType == CmdMsg.CMD_MSG_UPGRADE) {
                                    // 版本更新
                                    final Response000000.Version version = new Response000000.Version();
                                    // Only these seven content fields are copied into the new
                                    // Version.
                                    version.code = cmdMsg.messageContent.code;
                                    version.log = cmdMsg.messageContent.log;
                                    version.version = cmdMsg.messageContent.version;
                                    version.isForce = cmdMsg.messageContent.isForce;
                                    version.isAlert = cmdMsg.messageContent.isAlert;
                                    version.createDate = cmdMsg.messageContent.createDate;
                                    version.file = cmdMsg.messageContent.file;
                                    VersionManager.getManager().postVersion(version, false);
                                } else if (cmdMsg.messageType == CmdMsg.CMD_MSG_COUNTDOWN) {
                                    // 查事件倒数弹窗
                                    if (ZkgjApplication.getApplication().isForeground()) {
                                        // 在前台弹窗提示去看看
                                        final Activity activity = ActivityStack.topActivity();
                                        // Title is the exam name and body the message content;
                                        // only the sure button gets a listener.
                                        DialogUtil.DialogBuilder.createBuilder(activity).setTitle(cmdMsg.messageContent.examName)
                                                .setContent(cmdMsg.messageContent.content).setSureText("去看看").centerContent().setTouchOutside(false)
                                                .setOnSureListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // On tap, the countdown message becomes an event
                                                        // record passed to CountDownInformationActivity as
                                                        // the "EventsBeen" extra.
                                                        EventsBeen eventsBeen = new EventsBeen();
                                                        eventsBeen.beginTime = cmdMsg.messageContent.examDate;
                                                        eventsBeen.title = cmdMsg.messageContent.examName;
                                                        // A notifyTime that is no decimal integer string
                                                        // leaves time 0: no reminder time is shown.
                                                        try {
                                                            // A null notifyTime also ends in this catch, since
                                                            // Integer.valueOf rejects null with
                                                            // NumberFormatException.
                                                            eventsBeen.time = Integer.valueOf(cmdMsg.messageContent.notifyTime);
                                                        } catch (NumberFormatException e) {
                                                            e.printStackTrace();
                                                        }
                                                        eventsBeen.description = cmdMsg.messageContent.content;
                                                        eventsBeen.net_id = cmdMsg.messageContent.id;
                                                        eventsBeen.isRemind = true;
                                                        // examID decides isSystem: "e12" gives true, while
                                                        // null or "" gives false.
                                                        if (TextUtils.isEmpty(cmdMsg.messageContent.examID)) {
                                                            eventsBeen.isSystem = false;
                                                        } else {
                                                            eventsBeen.isSystem = true;
                                                        }
                                                        // Started from the captured activity, so this intent
                                                        // needs no new-task flag, unlike those
                                                        // NotificationUtil builds from a receiver context.
                                                        Intent intent = new Intent();
                                                        intent.putExtra("EventsBeen", eventsBeen);
                                                        intent.setClass(activity, CountDownInformationActivity.class);
                                                        activity.startActivity(intent);
                                                    }
                                                }).build().show();
                                    } else {
                                        // 在后台通知提示
                                        // 触发通知
                                        EventBus.getDefault().post(new Event(Event.NEWS_ACTIVITY_NOTIFY));
                                        NotificationUtil.postNotification(cmdMsg, context);
                                    }
                                } else {
                                    // 触发通知
                                    EventBus.getDefault().post(new Event(Event.NEWS_ACTIVITY_NOTIFY));
                                    NotificationUtil.postNotification(cmdMsg, context);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // Action carrying the push client id, which is only logged and not stored.
                case 10002:
                    // 获取ClientID(CID)
                    String cid = extras.getString("clientid");
                    Log.d(TAG, "clientid received:" + cid);
                    break;

                default:
                    break;
            }
        }
    }
}
