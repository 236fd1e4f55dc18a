/*
 * Holds process-wide setup and the signed-in user's session for the app. When the process starts,
 * onCreate brings up the HTTP client, image loading, TalkingData, EaseUI, version handling,
 * toasts, the saved H5 page list and the bundled database. User data (user info, user groups, H5
 * page list, token) is written as JSON strings through PreferenceUtils. Getters parse it back into
 * in-memory fields the first time they need it, so changes must go through the setters to survive
 * a restart. Other code reaches the instance through the static getApplication, which returns null
 * until onCreate has run.
 */
package com.ralveno.zkguanjia.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.finalteam.toolsfinal.StorageUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.OSS;
import com.ralveno.zkguanjia.database.DBUtils;
import com.ralveno.zkguanjia.http.H5PageUrlUtils;
import com.ralveno.zkguanjia.http.Record;
import com.ralveno.zkguanjia.http.okhttpfinal.OkHttpFinal;
import com.ralveno.zkguanjia.http.okhttpfinal.OkHttpFinalConfiguration;
import com.ralveno.zkguanjia.http.response.Response000000;
import com.ralveno.zkguanjia.module.common.UserInfo;
import com.ralveno.zkguanjia.module.version.VersionManager;
import com.ralveno.zkguanjia.util.CrashHandler;
import com.ralveno.zkguanjia.util.EnumConstants;
import com.ralveno.zkguanjia.util.PreferenceUtils;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.List;

import toastcompat.ToastManager;

public class ZkgjApplication extends Application {

    /**
     * Feeds both the HTTP client's debug flag and the TalkingData log switch, so changing it
     * affects both at once.
     */
    private static final boolean DEVELOPER_MODE = false;

    /**
     * Assigned in onCreate and returned by getApplication.
     */
    private static ZkgjApplication MyApplication;

    /**
     * mobile starts empty so that getMobile falls back to the stored user, while token and
     * sessionid start null. sessionid lives only in memory and is never written to preferences.
     */
    private String mobile = "", token, sessionid;
    private int LunWenCIShu;

    /**
     * business and LunWenCIShu live only in memory and are lost when the process restarts.
     * userInfo and userGroups cache preference entries and stay null until they are first read or
     * set.
     */
    private EnumConstants.BusinessEnum business;
    private UserInfo userInfo = null;
    private List<Response000000.UserGroup> userGroups;
    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    /**
     * Overrides the stored user's mobile in getMobile for the life of the process only, since
     * nothing is persisted here.
     */
    @Deprecated
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }



    /**
     * MultiDex.install must follow super.attachBaseContext so that classes in secondary dex files
     * can be loaded before onCreate initializes the libraries.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public String getMobile() {
        // The stored user is read only when the field is empty and no user is cached yet. Parsing
        // it also fills the userInfo cache. With the field empty, the cached user's mobile is returned.
        if (TextUtils.isEmpty(mobile) && userInfo == null) {
            String userInfoJson = PreferenceUtils.getPrefString(this,
                    "userInfo", null);
            if (!TextUtils.isEmpty(userInfoJson)) {
                userInfo = JSON.parseObject(userInfoJson, UserInfo.class);
                if (userInfo != null) {
                    return userInfo.mobile;
                }
            }
        }
        return TextUtils.isEmpty(mobile) && userInfo != null ? userInfo.mobile : mobile;
    }

    /**
     * On the first call, parses the "userInfo" preference JSON into the cache. Later calls return
     * the cache. Returns null when nothing is stored.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            String userInfoJson = PreferenceUtils.getPrefString(this,
                    "userInfo", null);
            if (!TextUtils.isEmpty(userInfoJson)) {
                userInfo = JSON.parseObject(userInfoJson, UserInfo.class);
            }
        }
        return userInfo;
    }

    /**
     * Returns an empty string when there is no user or no default record. After the first load,
     * the repeated getUserInfo calls only read the cached field.
     */
    public String getKaoji() {
        return getUserInfo() != null && getUserInfo().defaultRecord != null ? getUserInfo().defaultRecord.card : "";
    }
    public String getUserName() {
        return getUserInfo() != null? getUserInfo().name : "";
    }
    /**
     * Unlike the neighbouring helpers, yields null rather than an empty string when there is no
     * default record or the record has no profession.
     */
    public String getDefalutProfession(){
        Record record = getDefaultRecord();
        return record !=null && record.profession!=null?record.profession.getName():null;
    }
    public String getIdCard() {
        return getUserInfo() != null ? getUserInfo().idCard : "";
    }


    /**
     * Null when no user is stored or the user has no default record; getDefalutProfession relies
     * on that null.
     */
    public Record getDefaultRecord() {
        return getUserInfo() != null ? getUserInfo().defaultRecord : null;
    }
    /**
     * Parses the "userGroups" preference as a JSON array on first use. If nothing is stored, the
     * result stays null, and the next call tries the preference again.
     */
    public List<Response000000.UserGroup> getUserGroups(){
        if(userGroups == null){
            String userGroupsString = PreferenceUtils.getPrefString(this,
                    "userGroups", "");
            if(!TextUtils.isEmpty(userGroupsString)){
                userGroups = JSON.parseArray(userGroupsString,Response000000.UserGroup.class);
            }
        }
        return userGroups;
    }

    /**
     * Updates the cache and saves the list as JSON, so getUserGroups can restore it after a
     * restart.
     */
    public void setUserGroups(List<Response000000.UserGroup> userGroups)   {
        this.userGroups = userGroups;
        PreferenceUtils.setPrefString(this,
                "userGroups", JSON.toJSONString(userGroups));
    }

    /**
     * Hands the list to H5PageUrlUtils for immediate use and saves it, so onCreate can restore it
     * on the next start.
     */
    public void setH5BeanList(List<Response000000.H5Bean> h5BeanList){
        H5PageUrlUtils.setH5BeanList(h5BeanList);
        PreferenceUtils.setPrefString(this,
                "h5BeanList", JSON.toJSONString(h5BeanList));
    }


    /**
     * Replaces the cached user and persists it. From then on, getUserInfo and getMobile read this
     * object instead of parsing stored JSON.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        PreferenceUtils.setPrefString(this,
                "userInfo", JSON.toJSONString(userInfo));
    }

    /**
     * A non-empty token is saved. A null or empty token removes the key, so getToken then returns
     * an empty string.
     */
    public void setToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            PreferenceUtils.setPrefString(this,
                    "token",
                    token);
        } else {
            PreferenceUtils.removeSpKey(this,
                    "token");
        }
        this.token = token;
    }

    /**
     * Reads the preference on every call and returns an empty string when no token is stored.
     */
    public String getToken() {
        return PreferenceUtils.getPrefString(this,
                "token", "");
    }

    @Override
    public void onCreate() {
        CrashHandler.init(this);
        super.onCreate();
        // Assigned before any library below is initialized, so getApplication is already non-null
        // while they run.
        MyApplication = this;
        // Normal app init code...
        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
        builder.setDebug(DEVELOPER_MODE);
        builder.setTimeout(5000L);

        OkHttpFinal.getInstance().init(builder.build());

        initImageLoader(getApplicationContext());

        TCAgent.LOG_ON = DEVELOPER_MODE;
        // 初始化TalkingData
        TCAgent.init(this);
        // 设置TalkingData的bug收集功能
        // 允许程序崩溃时收集bug信息
        TCAgent.setReportUncaughtExceptions(true);

        initEaseUI();

        VersionManager.getManager().init(getApplicationContext());

        ToastManager.getInstance().init(this);

        // Restores the list saved by setH5BeanList into H5PageUrlUtils. This is skipped when
        // nothing was saved.
        String h5BeanListJson = PreferenceUtils.getPrefString(this,
                "h5BeanList", null);

        if(!TextUtils.isEmpty(h5BeanListJson)){
            H5PageUrlUtils.setH5BeanList(JSON.parseArray(h5BeanListJson,Response000000.H5Bean.class));
        }

        // Initializes LitePal and copies the bundled database when the file is missing or the
        // stored version is older.
        DBUtils.init(this);
    }

    /**
     * init UI
     * EaseUI库初始化
     */
    private void initEaseUI() {

        // Invitations are not accepted automatically. Any exception from EaseUI init is caught and
        // printed, so startup continues without it.
        EMOptions options = new EMOptions();
        // set if accept the invitation automatically
        options.setAcceptInvitationAlways(false);

        try {
            // 调用初始化方法初始化SDK
            EaseUI.getInstance().init(this, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whatever onCreate stored, which is null if called earlier.
     */
    public static synchronized ZkgjApplication getApplication() {
        return MyApplication;
    }

    /**
     * Returns the package versionName, or an empty string if the lookup throws.
     */
    public String getVersion() {
        PackageManager pm = getPackageManager();
        String versionName = "";
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            // 版本名
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns the integer versionCode as a string, for example 12 becomes "12", or an empty string
     * if the lookup throws.
     */
    public String getVersionCode() {
        PackageManager pm = getPackageManager();
        String versionCode = "";
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            // 版本号
            versionCode = pi.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns null when the lookup throws, so callers must check the result.
     */
    public PackageInfo getPackageInfo() {
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Static so that any context can call it. Configures three loader threads, newest request
     * first (LIFO), one cached size per image in memory, and an unbounded disk cache under the
     * app's own "/zkgj" cache directory.
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "/zkgj");

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiscCache(cacheDir)).writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);
    }
    public void setBusiness(EnumConstants.BusinessEnum business) {
        this.business = business;
    }
    public EnumConstants.BusinessEnum getBusiness() {
        return business;
    }
    public int getLunWenCIShu() {
        return LunWenCIShu;
    }

    public void setLunWenCIShu(int lunWenCIShu) {
        LunWenCIShu = lunWenCIShu;
    }


    /**
     * Returns true only when the top activity of the most recent running task belongs to this
     * package. A missing service, an empty list, a null task or component, or a SecurityException
     * each yield false.
     */
    public boolean isForeground() {
        boolean result = false;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            try {
                List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
                if (taskInfoList != null && taskInfoList.size() != 0) {
                    ActivityManager.RunningTaskInfo taskInfo = taskInfoList.get(0);
                    if (taskInfo != null) {
                        ComponentName cn = taskInfo.topActivity;
                        if (cn != null) {
                            String currentPackageName = cn.getPackageName();
                            if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {
                                result = true;
                            }
                        }
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Null until setOss is called; it is kept only in memory.
     */
    private OSS oss;

    public OSS getOss() {
        return oss;
    }

    public void setOss(OSS oss) {
        this.oss = oss;
    }
}
