/*
 * Covers three ways an update is offered: a push message into a running main screen, a direct
 * alertVersionDialog call, and the manual check in settings. Each offer shows a dialog, and
 * pressing ok replaces it with an UpgradeProgressDialog. The tests read that dialog's private
 * apkUrl by reflection to see where the download comes from. VersionManager keeps its version for
 * the whole process, so tests clear it before they start and forgetVersion clears it afterwards.
 */
package com.ralveno.zkguanjia.module.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.GeTuiPushReceiverTest;
import com.ralveno.zkguanjia.http.response.Response000000;
import com.ralveno.zkguanjia.module.common.ui.MainFragmentActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.SettingActivity;
import com.ralveno.zkguanjia.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J18 an update offered by push is downloaded from the backend and checked; J19 the manual check. */
@RunWith(RobolectricTestRunner.class)
public class VersionManagerTest {

    /** The manager is a process-wide singleton: later tests must not find this test's version. */
    @After
    public void forgetVersion() {
        VersionManager.getManager().clearVersion();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** J18 */
    @Test
    public void pushedForcedUpdateIsDownloadedAndAnApkOfAnotherSignerRefused() throws Exception {
        JobTests.login();
        VersionManager.getManager().clearVersion();
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // The push carries code 73, version 1.0.1 and isForce true, so the title is built from the
        // version string and the ok button reads 强制升级.
        GeTuiPushReceiverTest.push("{\"messageType\":6,\"messageContent\":{\"code\":73,\"version\":\"1.0.1\",\"file\":\"zkgj-1.0.1.apk\","
                + "\"log\":\"fixes\",\"isForce\":true,\"isAlert\":false}}");
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("版本1.0.1升级日志", text(offer, R.id.alert_title));
        assertEquals("强制升级", text(offer, R.id.ok));
        // The same push also shows the red dot on the rb_xiaozhu tab.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rb_xiaozhu).findViewById(R.id.tab_redot).getVisibility());

        offer.findViewById(R.id.ok).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof UpgradeProgressDialog);
        // apkUrl is read by reflection because the dialog does not expose it. Only its https
        // scheme is checked here.
        assertTrue(((String) ReflectionHelpers.getField(progress, "apkUrl")).startsWith("https://"));
        // the backend's file is no APK signed like this app, so it is deleted and the download reported failed
        JobTests.waitFor(() -> "下载失败".equals(text(progress, R.id.update_progress_title)));
        // The percent reaches 100% before the failure title appears, so the file is fetched in
        // full before it is refused, and the retry button then becomes visible.
        assertEquals("100%", text(progress, R.id.update_progress_percent));
        assertEquals(View.VISIBLE, progress.findViewById(R.id.update_progress_btn).getVisibility());
    }

    /** J18 with no channel among the manifest's metadata, the default channel's APK is fetched */
    @Test
    public void withoutAChannelInTheMetadataTheDefaultChannelIsUsed() throws Exception {
        JobTests.login();
        Context app = RuntimeEnvironment.getApplication();
        // Removes the channel key from the package's metadata. init is then called again so the
        // manager rereads the metadata without it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("channel");
        VersionManager.getManager().init(app);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // A hand-built Version with only version and file set is enough to raise the offer dialog.
        Response000000.Version version = new Response000000.Version();
        version.version = "1.0.1";
        version.file = "zkgj-1.0.1.apk";
        VersionManager.getManager().alertVersionDialog(version, main);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The path is the version, then a zkgj segment, then the file name:
        // /1.0.1/zkgj/zkgj-1.0.1.apk.
        assertTrue(((String) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "apkUrl")).endsWith("/1.0.1/zkgj/zkgj-1.0.1.apk"));
    }

    /** J19 */
    @Test
    public void manualCheckSaysLatestOrOffersTheNewVersion() {
        JobTests.login();
        VersionManager.getManager().clearVersion();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With code 1 on the backend's version row, the check answers with the latest-version
        // toast and leaves no dialog showing.
        ReplacementServer.table("versions").get(0).put("code", 1);
        setting.findViewById(R.id.ll_version_checker).performClick();
        JobTests.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // With code 73 the same check offers version 1.0.1 and stores it as the manager's new
        // version.
        ReplacementServer.table("versions").get(0).put("code", 73);
        setting.findViewById(R.id.ll_version_checker).performClick();
        // The wait also requires alert_title, so an older dialog without it cannot satisfy the
        // condition.
        JobTests.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alert_title) != null);
        assertEquals("版本1.0.1升级日志", text(ShadowDialog.getLatestDialog(), R.id.alert_title));
        assertNotSame(null, VersionManager.getManager().getNewVersion());
    }
}
