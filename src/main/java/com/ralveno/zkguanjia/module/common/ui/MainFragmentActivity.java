/*
 * Runs the app's main tabbed screen. A SwitchWidget position picks one of four fragments, which is
 * created and added to the content container the first time it is picked and afterwards only
 * hidden or shown, so each keeps its state in memory. onCreate registers with EventBus and starts
 * the chat helper, and initView wires the tab listener, opens the starting tab, starts the OSS
 * update service and registers for version notifications. Red dots on two tab items follow
 * ZheziEvent posts and new-version notices. onNewIntent opens pushed messages in an HTML5 page,
 * and onDestroy undoes both registrations made earlier.
 */
package com.ralveno.zkguanjia.module.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.GeTuiPushReceiver;
import com.ralveno.zkguanjia.base.NotificationUtil;
import com.ralveno.zkguanjia.base.TaskPool;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.response.Response000000;
import com.ralveno.zkguanjia.module.common.service.OSSUpdateService;
import com.ralveno.zkguanjia.module.common.view.SwitchWidget;
import com.ralveno.zkguanjia.module.common.view.TabItem;
import com.ralveno.zkguanjia.module.ease_chat.ChatHelper;
import com.ralveno.zkguanjia.module.faxian.ui.FaxianFragment;
import com.ralveno.zkguanjia.module.guanjia.fragment.GuanjiaFragment;
import com.ralveno.zkguanjia.module.version.VersionManager;
import com.ralveno.zkguanjia.module.version.VersionNotification;
import com.ralveno.zkguanjia.module.xiaozhu.ui.fragment.SettingFragment;
import com.ralveno.zkguanjia.module.zhezi.ui.Html5PageActivity;
import com.ralveno.zkguanjia.module.zhezi.ui.ZheziEvent;
import com.ralveno.zkguanjia.module.zhezi.ui.ZheziFragment;
import com.ralveno.zkguanjia.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 这是app的主界面，负责各个Tab对应Fragment的切换
 */
public class MainFragmentActivity extends BaseActivity implements VersionNotification {
    private static final String TAG = "MainFragmentActivity";
    private static boolean DEBUG = true;
    private Fragment currentFragment;
    private boolean isShowSettings = false;//是否显示功能设置界面
    String endpoint = "http://oss-cn-hangzhou.aliyuncs.com";
    private TabItem mRbZhezhi, mRbGuanjia, mRbFaxian, mRbXiaozhu;
    private ZheziFragment zheziFragment;//折子
    private GuanjiaFragment guanjiaFragment;//管家
    private FaxianFragment faxianFragment;//发现
    private SettingFragment settingFragment;//小筑
    /**
     * Counts back presses in the current window: 0 means none yet, 1 means a first press is
     * waiting for a second within 2000 ms.
     */
    private int exitFlag = 0;
    private SwitchWidget switchWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any ZheziEvent can reach onEvent; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        // The chat helper is only initialised with the stored user info when no chat user is
        // logged in yet, so an existing chat session is not set up a second time.
        if (!ChatHelper.getChatHelper().isUserLogged()) {
            ChatHelper.getChatHelper().init(getApplicationContext(), ZkgjApplication.getApplication().getUserInfo());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initView() {
        switchWidget = (SwitchWidget) findViewById(R.id.switch_widget);
        mRbZhezhi = (TabItem) findViewById(R.id.rb_zhezi);
        mRbGuanjia = (TabItem) findViewById(R.id.rb_guanjia);
        mRbFaxian = (TabItem) findViewById(R.id.rb_faxian);
        mRbXiaozhu = (TabItem) findViewById(R.id.rb_xiaozhu);
        switchWidget.setOnSwitchedListener(new SwitchWidget.OnSwitchedListener() {
            @Override
            public void onItemSelected(int position) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                switch (position) {
                    case 0://直接在内存中操作，不重新创建
                        if (guanjiaFragment == null) {
                            guanjiaFragment = new GuanjiaFragment();
                            transaction.add(R.id.content, guanjiaFragment, "guanjia");
                        }
                        currentFragment = guanjiaFragment;
                        break;
                    case 1:
                        if (zheziFragment == null) {
                            zheziFragment = new ZheziFragment();
                            transaction.add(R.id.content, zheziFragment, "zhezi");
                        }
                        currentFragment = zheziFragment;
                        break;
                    case 2:
                        if (faxianFragment == null) {
                            faxianFragment = new FaxianFragment();
                            transaction.add(R.id.content, faxianFragment, "faxian");
                        }
                        currentFragment = faxianFragment;
                        break;
                    case 3:
                        if (settingFragment == null) {
                            settingFragment = new SettingFragment();
                            Bundle bundle = new Bundle();
                            // The flag is copied into the arguments only when the fragment is
                            // first created, so later changes to isShowSettings never reach an
                            // existing SettingFragment.
                            bundle.putBoolean("isShowSettings", isShowSettings);
                            settingFragment.setArguments(bundle);
                            transaction.add(R.id.content, settingFragment, "setting");
                        }
                        currentFragment = settingFragment;
                        break;
                }
                transaction.show(currentFragment);
                transaction.commit();
            }

        });
        initFragments();
        // Runs after the listener is installed, so the simulated click on the starting tab has a
        // handler to reach.
        setDefaultFocusFragment();
        OSSUpdateService.start(this);
        //注册版本更新通知
        VersionManager.getManager().registerVersionNotification(this);
        // Registration only reports versions found later, so a version that is already known has
        // to be reflected in the dot here.
        if (null != VersionManager.getManager().getNewVersion()) {
            mRbXiaozhu.showRedot(true);
        } else {
            mRbXiaozhu.showRedot(false);
        }

    }

    @Override
    protected void initData() {
    }

    private void initFragments(){

    }

    @Subscribe
    public void onEvent(ZheziEvent event){
        // A plain @Subscribe is delivered on the posting thread, so the view update is moved to
        // the main thread before touching the tab item.
        TaskPool.myPool().postTaskOnMain(new Runnable() {
            @Override
            public void run() {
                mRbZhezhi.showRedot(event.isShow);
            }
        });
    }

    /**
     * 设置默认获得焦点的对象
     */
    private void setDefaultFocusFragment() {
        // The "index" extra is used directly as a child index of the switch widget; without it,
        // child 0 is clicked.
        int focusNum = getIntent().getIntExtra("index", 0);
        switchWidget.getChildAt(focusNum).performClick();
    }

    @Override
    public void onBackPressed() {
        // Example: the first press sets the counter to 1, shows the toast and schedules a reset. A
        // second press before 2000 ms sets it to 2 and falls through to the normal back handling.
        // If no second press comes, the reset returns the counter to 0.
        exitFlag += 1;
        if (exitFlag == 1) {
            TaskPool.myPool().postTaskOnMainDelay(new Runnable() {
                @Override
                public void run() {
                    //2000ms后退出标记清零
                    exitFlag = 0;
                }
            }, 2000);
            Utils.shortToast("再按一次退出程序");
        } else {
            //关闭应用
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Push payloads arrive as a serialized CmdMsg under "msg". Intents without it are ignored.
        GeTuiPushReceiver.CmdMsg data = (GeTuiPushReceiver.CmdMsg) intent.getSerializableExtra("msg");
        if (data != null) {
            // Activity messages use activityID as the notification id and all other types use
            // newsID. The same type test picks the page title, and the message URL is passed along
            // unchanged.
            NotificationUtil.cancel(this, data.messageType == GeTuiPushReceiver.CmdMsg.CMD_MSG_ACTIVITY ? data.messageContent.activityID : data.messageContent.newsID);
            Intent intent1 = new Intent(this, Html5PageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", data.messageType == GeTuiPushReceiver.CmdMsg.CMD_MSG_ACTIVITY ? "活动公告" : "资讯");
            bundle.putString("url", data.messageContent.url);
            intent1.putExtras(bundle);
            startActivity(intent1);
        }
    }

    /**
     * Starts the screen without an "index" extra, so the tab at child 0 is selected.
     */
    public static void toThere(Context context) {
        Intent intent_main = new Intent(context, MainFragmentActivity.class);
        context.startActivity(intent_main);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        VersionManager.getManager().unregisterVersionNotification(this);
    }

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_main_tabs;
    }

    @Override
    public void onNewVersion(Response000000.Version version) {
        mRbXiaozhu.showRedot(true);
        mRbXiaozhu.invalidate();
        VersionManager.getManager().alertVersionDialog(version, this);
    }
}
