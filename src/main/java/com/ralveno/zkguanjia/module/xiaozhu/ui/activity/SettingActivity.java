/*
 * Settings screen offering a confirmed logout and a manual version check, with a red dot shown
 * when VersionManager already holds a newer version. Logout removes the saved password, starts
 * LoginActivity in a cleared task, then resets the token, the paper data and the chat session.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.http.response.Response000017;
import com.ralveno.zkguanjia.module.common.ui.LoginActivity;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.ease_chat.ChatHelper;
import com.ralveno.zkguanjia.module.version.VersionManager;
import com.ralveno.zkguanjia.util.DialogUtil;
import com.ralveno.zkguanjia.util.Utils;

public class SettingActivity extends BaseActivity {

    private ZkgjTitleView mTitle;

    /**
     * Red dot next to the version row; initData sets its visibility, so it must be assigned in
     * initView first.
     */
    private View versionRedot;

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        mTitle = (ZkgjTitleView) findViewById(R.id.setting_title);
        mTitle.setTitle(getString(R.string.settings));
        mTitle.addFinishAction(this);

        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.DialogBuilder.createBuilder(SettingActivity.this)
                        .setTitle(getString(R.string.logout_alert_title))
                        .setContent(getString(R.string.logout_alert_content))
                        .centerContent()
                        .setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                        // Only the stored password is removed from the "user"
                                        // preferences; any other entries there stay in place.
                                        SharedPreferences sp = getSharedPreferences("user",
                                                Activity.MODE_PRIVATE);
                                       sp.edit().remove("password").apply();
                                        Intent intent = new Intent();
                                        // NEW_TASK together with CLEAR_TASK clears the whole
                                        // existing task, so Back from the login screen cannot
                                        // return to this screen or any earlier one.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.setClass(SettingActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        // Token, paper data and chat session are cleared after the
                                        // login screen is started, in the same click handler.
                                        Utils.clearToken();
                                        Response000017.Paper.release();
                                        ChatHelper.getChatHelper().logout();
                                    }
                        }).build().show();
            }
        });

        findViewById(R.id.ll_version_checker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a check on demand; what the true argument changes is defined in
                // VersionManager.
                VersionManager.getManager().checkVersion(true);
            }
        });

        versionRedot = findViewById(R.id.red_indicator);

    }

    @Override
    protected void initData() {
        // A non-null new version shows the dot and null hides it; this reads the current state
        // only and is not refreshed if a check finishes later.
        if (VersionManager.getManager().getNewVersion() != null) {
            versionRedot.setVisibility(View.VISIBLE);
        } else {
            versionRedot.setVisibility(View.GONE);
        }
    }
}
