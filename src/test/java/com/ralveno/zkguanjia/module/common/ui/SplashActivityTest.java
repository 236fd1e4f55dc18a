/*
 * Starts SplashActivity against ReplacementServer after changing one user-group row and the first
 * h5Versions row. It then checks that the application's user groups and H5PageUrlUtils hold those
 * server values. Instead of JobTests.waitFor it loops at most 100 times. Each pass advances the
 * main looper by 100 ms and sleeps 30 ms of real time, so the reply thread can finish. If the
 * groups are still null after that, the size check fails with a NullPointerException.
 */
package com.ralveno.zkguanjia.module.common.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.H5PageUrlUtils;
import com.ralveno.zkguanjia.http.response.Response000000;
import com.ralveno.zkguanjia.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** The start-up refresh (Request000000) stores the user groups and H5 page versions the backend holds. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void startupRefreshStoresServerUserGroupsAndH5Versions() throws Exception {
        ReplacementServer.start();
        ReplacementServer.reset();
        // The second group's thesisCount is set to 7, a value the assertions below look for.
        ReplacementServer.table("userGroups").get(1).put("thesisCount", 7);
        ReplacementServer.table("h5Versions").get(0).put("version", 9); // agreement.html
        Robolectric.buildActivity(SplashActivity.class).setup();
        ZkgjApplication app = ZkgjApplication.getApplication();
        for (int i = 0; i < 100 && app.getUserGroups() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        List<Response000000.UserGroup> groups = app.getUserGroups();
        assertEquals(3, groups.size());
        assertEquals("认证学员", groups.get(1).name);
        assertEquals(7, groups.get(1).thesisCount);
        // getH5Version is given the full agreement URL prefix here, and returns the version taken
        // from the server.
        assertEquals(9, H5PageUrlUtils.getH5Version("https://www.app.example/app/agreement.html?version="));
    }
}
