/*
 * A process-wide singleton that tracks whether the server offers a newer build than the installed
 * one, and tells listeners and the user about it. init must run first: it reads the installed
 * versionCode and a "channel" meta-data value, which defaults to "zkgj". checkVersion then queries
 * the server or reuses a cached newer version. postVersion caches that version and notifies every
 * registered VersionNotification. When the version is flagged isAlert or the check was manual, it
 * also shows an upgrade dialog over the top activity, unless that activity is the splash screen.
 * Accepting the dialog builds a download URL from the version, channel and file name, and opens
 * UpgradeProgressDialog.
 */
package com.ralveno.zkguanjia.module.version;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.ralveno.zkguanjia.base.ActivityStack;
import com.ralveno.zkguanjia.http.request.Request000001;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000000;
import com.ralveno.zkguanjia.http.response.Response000001;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.ui.SplashActivity;
import com.ralveno.zkguanjia.util.DialogUtil;
import com.ralveno.zkguanjia.util.Utils;

import java.util.ArrayList;
import java.util.List;

import toastcompat.ToastManager;

/**
 * 描述：版本更新管理
 */
public class VersionManager {
    /**
     * Created lazily by getManager.
     */
    private static VersionManager instance;
    // 监听对象集合
    private List<VersionNotification> versionNotifications = new ArrayList<>();
    // 渠道名称
    private String channelName;
    // 当前版本号
    private int versionCode;
    // 新版本
    private Response000000.Version newVersion;
    /**
     * Set by init and used as the context for network requests, so it is null until init runs.
     */
    private Context context;

    private VersionManager() {
    }

    public static VersionManager getManager() {
        // Locking on the class means concurrent first calls still create only one instance.
        synchronized (VersionManager.class) {
            if (instance == null) {
                instance = new VersionManager();
            }
            return instance;
        }
    }

    public void init(Context context) {
        this.context = context;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // If this lookup throws, versionCode keeps its earlier value, which is 0 on the first
            // call.
            versionCode = packageInfo.versionCode;
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A null metaData bundle throws here and is caught below, which leaves the channel to
            // the default.
            channelName = appInfo.metaData.containsKey("channel") ? String.valueOf(appInfo.metaData.get("channel")) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The default channel applies when the lookup threw before assignment, found no channel or
        // produced an empty string.
        if (TextUtils.isEmpty(channelName)) {
            channelName = "zkgj";
        }
    }

    /**
     * 注册监听
     */
    public void registerVersionNotification(VersionNotification notification) {
        // A listener registered twice is stored once.
        if (!versionNotifications.contains(notification)) {
            versionNotifications.add(notification);
        }
        // A listener that registers after a newer version has been cached is told about it at
        // once, even if it was already registered.
        if (newVersion != null) notification.onNewVersion(newVersion);
    }

    /**
     * 取消监听
     */
    public void unregisterVersionNotification(VersionNotification notification) {
        versionNotifications.remove(notification);
    }

    /**
     * 检查版本
     */
    public void checkVersion(final boolean isManual) {
        // The server is queried when nothing is cached or the user asked for the check. The
        // request sends osType "1" and the installed code. Otherwise a cached version is replayed
        // if it is newer.
        if (newVersion == null || isManual) {
            Request000001 request000001 = new Request000001();
            request000001.osType = "1";
            request000001.code = versionCode;
            ZkgjRequest.dispatchNetWork(context, "https://www.service-host.example/app/common/service.do",
                    request000001.toJson(), new ZkgjResponses() {
                        @Override
                        public void onFailure(int errorCode, String msg) {
                        }

                        @Override
                        public void onSuccess(String jsonObject) {
                            Response000001 resp = Utils.fromJson(jsonObject, Response000001.class);
                            if (resp.result != null) {
                                postVersion(resp.result, isManual);
                            } else {
                                // A null result means there is no newer build. Clearing the cache
                                // makes the next automatic check query the server again, and a
                                // manual check also shows the up-to-date toast.
                                clearVersion();
                                if (isManual) ToastManager.getInstance().showToast("当前已是最新版本");
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        } else if (newVersion.code > versionCode) {
            postVersion(newVersion, isManual);
        }
    }

    public void clearVersion() {
        newVersion = null;
    }

    public void postVersion(Response000000.Version version, boolean isManual) {
        // Only a strictly higher code counts. With installed 12, a server version 13 is cached,
        // notified and possibly shown, while 12 or lower is ignored without any message, even on a
        // manual check.
        if (version.code > versionCode) {
            newVersion = version;
            for (VersionNotification n : versionNotifications) {
                n.onNewVersion(version);
            }
            if (version.isAlert || isManual) {
                Activity activity = ActivityStack.topActivity();
                // Nothing is shown when no activity is on the stack or the splash screen is on
                // top. Listeners have still been notified.
                if (activity != null && !(activity instanceof SplashActivity)) {
                    alertVersionDialog(version, activity);
                }
            }
        }
    }

    public void alertVersionDialog(final Response000000.Version version, final Activity activity) {
        DialogUtil.DialogBuilder db = new DialogUtil.DialogBuilder(activity);
        // A forced upgrade removes the cancel option, blocks back and outside touches, and
        // relabels the confirm button.
        if (version.isForce) db.noCancel().setCancelable(false).setTouchOutside(false).setSureText("强制升级");
        db.setTitle("版本" + version.version + "升级日志").setContent(version.log)
                .setContentGravity(Gravity.LEFT)
                .setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For version "2.1.0", channel "zkgj" and file "app.apk", the path ends in
                        // /apk/android/2.1.0/zkgj/app.apk.
                        String url = "https://resources.service-host.example/apk/android/" + version
                                .version + "/" + channelName + "/" + version.file;
                        UpgradeProgressDialog upgradeProgressDialog = new UpgradeProgressDialog
                                (activity, url);
                        upgradeProgressDialog.setOnDismissListener(new DialogInterface
                                .OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        upgradeProgressDialog.show();
                    }
                });
        db.build().show();
    }

    /**
     * Null when no newer version is cached.
     */
    public Response000000.Version getNewVersion() {
        return newVersion;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
