/*
 * Covers the start of the app. The first test checks what application start has set up, and what a
 * repeated onCreate restores. The second walks splash routing. The third steps through the guide.
 * The fourth covers downloading the launch advert and using it. splashRoute builds a
 * SplashActivity and advances the main looper past its delay. It waits for the start-up reply,
 * which it detects by h5BeanList reappearing in the default preferences, and returns the intent
 * the splash started. Routing depends on shared state set between calls: the "isFirstIn" flag, the
 * app token and the stored advert, so the order of steps inside each test matters.
 */
package com.ralveno.zkguanjia.module.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.database.School;
import com.ralveno.zkguanjia.http.H5PageUrlUtils;
import com.ralveno.zkguanjia.module.common.UserInfo;
import com.ralveno.zkguanjia.module.common.service.DownAdvertisementService;
import com.ralveno.zkguanjia.server.ReplacementServer;
import com.ralveno.zkguanjia.util.CrashHandler;
import com.ralveno.zkguanjia.util.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/** Start-up jobs: application start (J01), splash routing (J05), first-run guide (J06), launch advert (J07). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private ZkgjApplication app;

    @Before
    public void setUp() {
        JobTests.freshServer();
        app = ZkgjApplication.getApplication();
    }

    /** Builds the splash, runs it past its delay and returns the screen it opened (after the start-up reply is handled). */
    private Intent splashRoute() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // h5BeanList is removed first so that its reappearance signals the start-up reply was
        // handled.
        prefs.edit().remove("h5BeanList").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 1900 ms nothing has started yet; 200 ms more and the splash is finishing. So its
        // delay falls between 1.9 and 2.1 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        JobTests.waitFor(() -> prefs.contains("h5BeanList"));
        return shadowOf(splash).getNextStartedActivity();
    }

    private void notFirstRun() {
        // isFirstIn false in "first_pref" makes the splash skip the guide.
        app.getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
    }

    @Test
    public void applicationStartRunsWholeAndTheNextStartRestoresH5Versions() {
        // These checks run on what the application's onCreate already did before the test began.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(ImageLoader.getInstance().isInited());
        // its last step: the bundled catalogue is in place and readable
        assertEquals(1, PreferenceUtils.getPrefInt(app, "db_version", 0));
        assertFalse(DataSupport.findAll(School.class).isEmpty());

        // Stores a version list, then runs onCreate again, so version 5 can only have come from
        // this stored value.
        PreferenceUtils.setPrefString(app, "h5BeanList", "[{\"name\":\"agreement.html\",\"version\":5}]");
        app.onCreate();
        assertEquals(5, H5PageUrlUtils.getH5Version("agreement.html"));
    }

    @Test
    public void splashRoutesToGuideThenLoginThenMainTabsAndRefreshesTheUser() {
        // On first run the splash opens the guide; after notFirstRun and with no token it opens
        // login.
        assertEquals(GuidePageActivity.class.getName(), splashRoute().getComponent().getClassName());
        notFirstRun();
        assertEquals(LoginActivity.class.getName(), splashRoute().getComponent().getClassName());

        // a stored session: token and user
        app.setToken(ReplacementServer.newToken(JobTests.MOBILE));
        // A stale local nickname; after routing to the main tabs it must be replaced by the
        // server's user ("小张"), and the agreement version set to the server's 3.
        UserInfo stale = new UserInfo();
        stale.nick = "旧昵称";
        app.setUserInfo(stale);
        assertEquals(MainFragmentActivity.class.getName(), splashRoute().getComponent().getClassName());
        assertEquals("小张", app.getUserInfo().nick);
        assertEquals(JobTests.MOBILE, app.getUserInfo().mobile);
        assertEquals(3, H5PageUrlUtils.getH5Version("agreement.html"));
    }

    @Test
    public void guideLastPageStartsLoginAndIsNotShownAgain() {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // The pager has three pages, so item 2 is the last, where the start button shows.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View start = guide.findViewById(R.id.start);
        assertTrue(start.isShown());
        start.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // After the guide has finished, the splash routes to login, so the first-run flag was
        // cleared.
        assertEquals(LoginActivity.class.getName(), splashRoute().getComponent().getClassName());
    }

    @Test
    public void launchAdvertIsDownloadedThenShownSkippedAndOpened() {
        // An advert row of type "1" lasting 4, skippable, with an image key and a web page to open
        // on tap.
        ReplacementServer.table("adverts").add(new JSONObject().fluentPut("type", "1").fluentPut("image", "advert/start.png")
                .fluentPut("duration", 4).fluentPut("isSkip", true).fluentPut("webSite", "https://www.app.example/app/help.html"));
        app.setToken(ReplacementServer.newToken(JobTests.MOBILE)); // the reply then holds user, groups and version too
        notFirstRun();
        splashRoute();
        Intent sent = null;
        // Drains every started service and keeps the last DownAdvertisementService intent.
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; )
            if (s.getComponent().getClassName().equals(DownAdvertisementService.class.getName())) sent = s;
        assertNotNull(sent);
        // the system hands a service its intent through a Parcel
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        // The extras are read back with the test's class loader, so parcelled values in them can
        // be unmarshalled.
        delivered.setExtrasClassLoader(getClass().getClassLoader());
        Robolectric.buildService(DownAdvertisementService.class, delivered).create().startCommand(0, 1);
        SharedPreferences advert = app.getSharedPreferences("Advertisement", 0);
        // The service writes "path" once the image is saved, and the file there must not be empty.
        JobTests.waitFor(() -> advert.contains("path"));
        assertTrue(new File(advert.getString("path", "")).length() > 0);

        // With an advert stored, the splash routes to AdvertisementActivity.
        assertEquals(AdvertisementActivity.class.getName(), splashRoute().getComponent().getClassName());
        Activity ad = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        ImageView image = ad.findViewById(R.id.Advertisement);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        // isSkip true makes the skip view visible.
        assertEquals(View.VISIBLE, ad.findViewById(R.id.tiaoguo).getVisibility());
        image.performClick(); // login, then the advert's web page on top
        Intent web = shadowOf(ad).getNextStartedActivity();
        assertEquals(WebViewAcitivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.app.example/app/help.html", web.getStringExtra("url"));
        assertEquals(LoginActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

        ad = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        // Skipping starts login and finishes the advert screen.
        ad.findViewById(R.id.tiaoguo).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }
}
