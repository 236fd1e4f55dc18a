/*
 * Robolectric tests of the tab reached through rb_xiaozhu on MainFragmentActivity and of the
 * screens its entries open. Before each test, openTab logs in through JobTests.login, builds the
 * main activity, clicks the tab button and waits for tv_name, so every test starts on a loaded
 * tab. The tests click entries and then check the activity that was started, the clipboard, the
 * latest toast, the feedback rows ReplacementServer holds, and the token and saved password after
 * logout.
 */
package com.ralveno.zkguanjia.module.xiaozhu;

import static com.ralveno.zkguanjia.JobTests.next;
import static com.ralveno.zkguanjia.JobTests.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.module.common.ui.LoginActivity;
import com.ralveno.zkguanjia.module.common.ui.MainFragmentActivity;
import com.ralveno.zkguanjia.module.common.ui.WebViewAcitivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.AboutActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.FeedBackActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.KaojiActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.NewPersonalActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.SettingActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.ShareActivity;
import com.ralveno.zkguanjia.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 小筑 tab (J53) and its menu screens: share (J70), help (J71), about (J72), feedback (J73), logout (J74). */
@RunWith(RobolectricTestRunner.class)
public class XiaozhuTabTest {
    /**
     * Built again in openTab before each test, so no test sees another's activity.
     */
    private MainFragmentActivity main;

    @Before
    public void openTab() {
        JobTests.login();
        main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.rb_xiaozhu).performClick();
        // Without this wait, a test could reach tv_name before the tab's view exists, and
        // findViewById would give null.
        JobTests.waitFor(() -> main.findViewById(R.id.tv_name) != null);
    }

    @Test
    public void tabShowsTheNickAndOpensProfileAndMenuScreens() {
        // The nick expected for the account that JobTests.login signs in.
        assertEquals("小张", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        main.findViewById(R.id.ll_personal).performClick();
        nextIntent(main, NewPersonalActivity.class);
        main.findViewById(R.id.test_cer).performClick();
        nextIntent(main, KaojiActivity.class);
    }

    @Test
    public void shareCopiesTheDownloadLink() {
        main.findViewById(R.id.setting_recommend_friend).performClick();
        ShareActivity share = next(main, ShareActivity.class);
        share.findViewById(R.id.copylink).performClick();
        ClipboardManager clip = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the path and query key are checked, so the host and the version value can change
        // without breaking the test.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("/app/download.html?version="));
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpAndAboutOpenTheirPages() {
        main.findViewById(R.id.setting_user_help).performClick();
        assertTrue(nextIntent(main, WebViewAcitivity.class).getStringExtra("url").contains("/app/help.html?version="));
        main.findViewById(R.id.about_us).performClick();
        AboutActivity about = next(main, AboutActivity.class);
        // The label is "V" plus ZkgjApplication's version, for example "V" and 2.1 give "V2.1".
        assertEquals("V" + ZkgjApplication.getApplication().getVersion(), ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.joinus).performClick();
        Intent page = nextIntent(about, WebViewAcitivity.class);
        assertEquals("加入我们", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").contains("/app/joinUs.html?version="));
    }

    @Test
    public void feedbackReachesTheBackend() {
        main.findViewById(R.id.feedback).performClick();
        FeedBackActivity fb = next(main, FeedBackActivity.class);
        EditText content = fb.findViewById(R.id.feedback_content);
        // Two characters, below the 6-100 range, so the submit is refused with the range toast,
        // and the first feedback row checked below holds the later text.
        content.setText("太短");
        fb.findViewById(R.id.submit).performClick();
        assertEquals("反馈信息在6-100个字", ShadowToast.getTextOfLatestToast());
        // Eleven characters, inside 6-100, so this submit goes through.
        content.setText("成绩页面希望能显示学分");
        fb.findViewById(R.id.submit).performClick();
        // The cleared input is the sign that the submit finished, so the feedback table is read
        // only after this.
        JobTests.waitFor(() -> content.getText().length() == 0);
        assertEquals("成绩页面希望能显示学分", ReplacementServer.table("feedback").get(0).getString("content"));
        // No contact is typed in the test, yet the stored row holds JobTests.MOBILE.
        assertEquals(JobTests.MOBILE, ReplacementServer.table("feedback").get(0).getString("contact"));
    }

    @Test
    public void logoutClearsTheTokenAndOpensLogin() {
        main.findViewById(R.id.settings_layout).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        settings.findViewById(R.id.logout).performClick();
        // Logout first asks for confirmation, and the newest dialog is the one just opened by the
        // logout click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        nextIntent(settings, LoginActivity.class);
        // After logout the token is the empty string, not null.
        assertEquals("", ZkgjApplication.getApplication().getToken());
        // The saved password is removed from the "user" preferences, not set to an empty value.
        assertNull(settings.getSharedPreferences("user", Context.MODE_PRIVATE).getString("password", null));
    }
}
