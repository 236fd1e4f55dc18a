/*
 * Drives the discovery tab's paper list, preview, downloads, search and thesis search against the
 * in-process backend, with Robolectric's DownloadManager shadow standing in for the download
 * service. LegacyStorageRequest replaces how a request picks its public folder so that any folder
 * name is created. setUp points the public directory into external storage and clears the cached
 * downloaded papers. completeDownload plays the service: it copies the backend bytes to the queued
 * destination and marks the request successful, which the app's polling then observes. Other tests
 * remove requests or mark them failed, and they collect EventBus subscriber exceptions and
 * background-thread crashes to prove those paths end without failing.
 */
package com.ralveno.zkguanjia.module.faxian;

import static com.ralveno.zkguanjia.JobTests.next;
import static com.ralveno.zkguanjia.JobTests.row;
import static com.ralveno.zkguanjia.JobTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.http.response.Response000017;
import com.ralveno.zkguanjia.module.common.DownloadEvent;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.module.faxian.ui.FaxianFragment;
import com.ralveno.zkguanjia.module.faxian.ui.PreviewActivity;
import com.ralveno.zkguanjia.module.faxian.ui.ThesisSearchActivity;
import com.ralveno.zkguanjia.module.faxian.ui.ThesisSearchFragment;
import com.ralveno.zkguanjia.server.ReplacementServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** J43-J47: papers of the 发现 tab, their preview and download, and the thesis search. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaperJobsTest.LegacyStorageRequest.class)
public class PaperJobsTest {

    /**
     * The phone's framework as this app (targetSdk 22, legacy storage) meets it: a public folder of any name is
     * made on demand. Robolectric's own shadow enforces the standard folders of apps targeting Android 10.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real Request behind this shadow. It is returned from the override so the builder
         * chaining the app does keeps working.
         */
        @RealObject
        DownloadManager.Request self;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            // Creates the folder on first use. The test fails here if it neither exists nor can be
            // made.
            assertTrue(dir.isDirectory() || dir.mkdirs());
            // Uses the inherited ShadowRequest helper to set the destination as subPath under the
            // folder, e.g. zkgj/唐诗中的月亮意象.doc under external storage.
            setDestinationFromBase(dir, subPath);
            return self;
        }
    }

    @Before
    public void setUp() {
        // Every test starts logged in. The two steps below then reset shared state that would
        // otherwise carry over between tests.
        JobTests.login();
        // the cache of downloaded papers outlives a session until logout releases it
        com.ralveno.zkguanjia.http.response.Response000017.Paper.release();
        // a phone's public folders lie in its external storage; Robolectric keeps them apart
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    private static FragmentActivity faxianTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Hosts the tab fragment in a bare activity; commitNow makes its entries clickable at
        // once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FaxianFragment()).commitNow();
        return host;
    }

    /** Plays the phone's download service: fetches each queued request from the backend into its destination. */
    private static File completeDownload() throws Exception {
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager sdm = shadowOf(dm);
        // The app queues its request after the click, possibly later, so the loop below runs only
        // once at least one request exists.
        JobTests.waitFor(() -> sdm.getRequestCount() > 0);
        // Scans ids upward from 0, skipping ids with no request, and handles only the first
        // request found before returning.
        for (long id = 0; ; id++) {
            DownloadManager.Request r = sdm.getRequest(id);
            if (r == null) continue;
            ShadowDownloadManager.ShadowRequest sr = Shadow.extract(r);
            File file = new File(sr.getDestination().getPath());
            // The request URI points at the backend, so the file gets exactly the bytes the
            // backend serves. REPLACE_EXISTING lets a new copy overwrite an older file.
            try (InputStream in = new URL(sr.getUri().toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // The sizes are set before the status, so once the request reads as successful its
            // byte counts already match the file.
            sr.setTotalSize(file.length());
            sr.setBytesSoFar(file.length());
            sr.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            return file;
        }
    }

    private static DownloadManager downloads() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** The request the app queued as download {@code id}; ids count from 0 in each test. */
    private static ShadowDownloadManager.ShadowRequest queued(long id) {
        // getRequest returns null until the app has queued that id, so the wait ends at the moment
        // of queuing.
        JobTests.waitFor(() -> shadowOf(downloads()).getRequest(id) != null);
        return Shadow.extract(shadowOf(downloads()).getRequest(id));
    }

    /** True while some thread runs code of {@code owner}, such as its download's polling thread. */
    private static boolean running(Class<?> owner) {
        // Matches by prefix, so nested and anonymous classes count too: a frame in
        // ThesisSearchAdapter$2 starts with ThesisSearchAdapter's name. The check reports any live
        // thread executing the class at that instant.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement e : stack) if (e.getClassName().startsWith(owner.getName())) return true;
        return false;
    }

    /** Adds n papers "title1".."titleN" of the profession, older than the seeded ones. */
    private static void morePapers(int n, String title, String profession) {
        // With n = 10 this adds ids 101 to 110, titled title1 to title10, dated 2016-01-01 to
        // 2016-01-10. %02d keeps the day two digits wide.
        for (int i = 1; i <= n; i++)
            ReplacementServer.table("papers").add(new JSONObject().fluentPut("id", 100 + i).fluentPut("title", title + i).fluentPut("profession", profession)
                    .fluentPut("words", 3000).fluentPut("createDate", String.format("2016-01-%02d 10:00:00", i))
                    .fluentPut("url", "thesis/" + profession + "/" + i + ".doc").fluentPut("downloadCount", 0).fluentPut("body", "摘要"));
    }

    /**
     * Filled through the subscriber below when the test registers this instance: EventBus posts a
     * SubscriberExceptionEvent for each subscriber that throws.
     */
    private final List<Throwable> subscriberFailures = new ArrayList<>();

    @Subscribe
    public void onSubscriberFailure(SubscriberExceptionEvent event) {
        subscriberFailures.add(event.throwable);
    }

    @Test
    public void j43_j45_papersOfMyProfessionPreviewDownloadOpen() throws Exception {
        FragmentActivity host = faxianTab();
        host.findViewById(R.id.faxian_paper).performClick();
        PaperActivity papers = next(host, PaperActivity.class);
        ListView list = (ListView) papers.findViewById(R.id.list);
        View first = row(list, 0);
        // Subtracting header and footer views leaves the data rows: the two seeded papers of the
        // user's profession.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("你还未下载任何论文", text(papers, R.id.desc));
        assertEquals("唐诗中的月亮意象", text(first, R.id.paper_title));

        first.performClick();
        PreviewActivity preview = next(papers, PreviewActivity.class);
        JobTests.waitFor(() -> preview.findViewById(R.id.wv_preview).getVisibility() == View.VISIBLE);
        ShadowWebView web = shadowOf((android.webkit.WebView) preview.findViewById(R.id.wv_preview));
        // The preview loads HTML data into the WebView, so the paper title must appear in the
        // loaded markup.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("唐诗中的月亮意象"));
        assertEquals("立即下载", text(preview, R.id.tv_download));

        preview.findViewById(R.id.tv_download).performClick();
        File file = completeDownload();
        JobTests.waitFor(() -> "全文浏览".equals(text(preview, R.id.tv_download)));
        // The file lands under external storage in zkgj, named after the paper title with the .doc
        // suffix of its URL.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "zkgj/唐诗中的月亮意象.doc"), file);
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("月亮意象的演变"));
        // One download row in the backend means the finished download was reported exactly once.
        assertEquals(1, ReplacementServer.table("downloads").size());
        assertEquals("可下载数:2", text(preview, R.id.tv_canDownland));
        // The list screen still behind the preview updates its download count without being
        // reopened.
        JobTests.waitFor(() -> "已下载1篇论文".equals(text(papers, R.id.desc)));

        // Once the file exists, the same button opens it with a viewer intent instead of
        // downloading again.
        preview.findViewById(R.id.tv_download).performClick();
        Intent open = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/msword", open.getType());
        assertEquals(file.getPath(), open.getData().getPath());
    }

    @Test
    public void j43_eventsBeforeThePaperListHasAView() {
        // The host is only created, not started or resumed, so the fragment receives the events
        // before it is fully shown.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PaperFragment()).commitNow();
        EventBus.getDefault().register(this);
        // The finally block unregisters and destroys the host even if a post throws, so neither
        // this test class nor the fragment stays on the shared default bus for later tests.
        try {
            EventBus.getDefault().post(new DownloadEvent(new Response000017.Paper()));
            EventBus.getDefault().post(new Event(10));
        } finally {
            EventBus.getDefault().unregister(this);
            host.destroy();
        }
        // An empty list means no subscriber threw while handling the download event or the count
        // event.
        assertEquals(new ArrayList<Throwable>(), subscriberFailures);
    }

    @Test
    public void j43_loadMoreAgainAfterAFailedPage() {
        // With the 2 seeded papers this profession has 12 papers. Newest first, the first page of
        // 10 holds the seeded two and titles 10 down to 3.
        morePapers(10, "汉语言文学论文", "汉语言文学");
        PaperActivity papers = Robolectric.buildActivity(PaperActivity.class).setup().get();
        ListView list = (ListView) papers.findViewById(R.id.list);
        // Waiting for row 9 ensures the whole first page is shown before more is requested.
        row(list, 9);
        View more = papers.findViewById(R.id.load_more_content);
        // a row the backend cannot read: it drops the connection, as a lost network would
        JSONObject unreadable = new JSONObject().fluentPut("id", 300);
        ReplacementServer.table("papers").add(unreadable);
        more.performClick();
        // The footer text returns to its idle label only after the failed request ends, so the
        // next click can retry.
        JobTests.waitFor(() -> "加载更多".equals(text(papers, R.id.load_more_text)));
        ReplacementServer.table("papers").remove(unreadable);
        // Still 10 rows: the failed page added nothing.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        more.performClick();
        // The retried page brings titles 2 and 1 at indexes 10 and 11, so index 11 is the oldest,
        // title1.
        assertEquals("汉语言文学论文1", text(row(list, 11), R.id.paper_title));
    }

    @Test
    public void j45_downloadRefusedRemovedOrFailedCanBeRetried() {
        // A space in the file name checks that it survives into the request URI as one path
        // segment.
        for (JSONObject p : ReplacementServer.table("papers")) if (p.getIntValue("id") == 2) p.put("url", "thesis/汉语言文学/唐诗中的 月亮意象.doc");
        // A quota of 0 makes the backend refuse the download; the button must stay enabled so it
        // can be retried.
        for (JSONObject g : ReplacementServer.table("userGroups")) g.put("thesisCount", 0);
        PaperActivity papers = Robolectric.buildActivity(PaperActivity.class).setup().get();
        row((ListView) papers.findViewById(R.id.list), 0).performClick();
        PreviewActivity preview = next(papers, PreviewActivity.class);
        View download = preview.findViewById(R.id.tv_download);
        download.performClick();
        JobTests.waitFor(() -> "可下载次数不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(download.isEnabled());

        for (JSONObject g : ReplacementServer.table("userGroups")) g.put("thesisCount", 3);
        download.performClick();
        // getPathSegments decodes the URI, so the space reads back as a plain space inside the
        // file name.
        assertEquals(Arrays.asList("thesis", "汉语言文学", "唐诗中的 月亮意象.doc"), queued(0).getUri().getPathSegments());
        // Removing the request is what a user cancelling it looks like. The app must notice and
        // re-enable the button.
        downloads().remove(0);
        JobTests.waitFor(download::isEnabled);
        download.performClick();
        // A failed status also ends the wait, and the button returns to its download label.
        queued(1).setStatus(DownloadManager.STATUS_FAILED);
        JobTests.waitFor(download::isEnabled);
        assertEquals("立即下载", text(preview, R.id.tv_download));
    }

    @Test
    public void j44_searchPapers() {
        PaperActivity papers = Robolectric.buildActivity(PaperActivity.class).setup().get();
        papers.findViewById(R.id.right).performClick();
        PaperSearchActivity search = next(papers, PaperSearchActivity.class);
        ListView list = (ListView) search.findViewById(R.id.list);
        // Before any query, the search lists the papers of the user's profession named in its
        // header.
        assertEquals("\"汉语言文学\"相关的论文", text(search, R.id.title_search));
        row(list, 1);

        ((EditText) search.findViewById(R.id.search_et)).setText("信息系统");
        search.findViewById(R.id.right).performClick();
        // The adapter count includes the two entries the wrapper adds, as the empty search below
        // shows with a count of 2, so 3 means exactly one matching paper.
        JobTests.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("中小企业管理信息系统建设", text(row(list, 0), R.id.paper_title));

        ((EditText) search.findViewById(R.id.search_et)).setText("量子力学");
        search.findViewById(R.id.right).performClick();
        JobTests.waitFor(() -> search.findViewById(R.id.empty_ui).getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void j46_myDownloadsThenReopenMissingFile() throws Exception {
        // A download row without a file on the device: the preview shows the full-text label, but
        // opening it finds the file missing.
        ReplacementServer.table("downloads").add(new com.alibaba.fastjson.JSONObject().fluentPut("userID", 1).fluentPut("paperID", 3));
        PaperActivity papers = Robolectric.buildActivity(PaperActivity.class).setup().get();
        papers.findViewById(R.id.download_lay).performClick();
        PaperDownloadListActivity mine = next(papers, PaperDownloadListActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.list);
        JobTests.waitFor(() -> "已下载1篇论文".equals(text(mine, R.id.toast_tv)));
        View only = row(list, 0);
        assertEquals("中小企业管理信息系统建设", text(only, R.id.paper_title));

        only.performClick();
        PreviewActivity preview = next(mine, PreviewActivity.class);
        assertEquals("全文浏览", text(preview, R.id.tv_download));
        preview.findViewById(R.id.tv_download).performClick();
        // Confirming the dialog downloads the file again, which completeDownload then completes.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(completeDownload().exists());
        JobTests.waitFor(() -> "全文浏览".equals(text(preview, R.id.tv_download)) && preview.findViewById(R.id.tv_download).isEnabled());
    }

    @Test
    public void j47_thesisSearchWithDirectDownload() throws Exception {
        FragmentActivity host = faxianTab();
        host.findViewById(R.id.faxian_thesis).performClick();
        ThesisSearchActivity screen = next(host, ThesisSearchActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.thesis_list);

        // An empty query must send no request. The request count is compared after idling the main
        // looper, so any posted work has run.
        int sent = ReplacementServer.requests().size();
        screen.findViewById(R.id.search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, ReplacementServer.requests().size());

        ((EditText) screen.findViewById(R.id.et_search)).setText("鲁迅");
        screen.findViewById(R.id.search).performClick();
        View only = row(list, 0);
        assertEquals("论鲁迅小说的叙事艺术", text(only, R.id.tv_title));
        Button button = (Button) only.findViewById(R.id.btn_download_status);
        assertEquals("立即下载", button.getText().toString());

        button.performClick();
        File file = completeDownload();
        JobTests.waitFor(() -> "已下载".equals(button.getText().toString()));
        assertTrue(file.getPath().endsWith("/zkgj/论鲁迅小说的叙事艺术.doc"));

        // Deleting the file makes the row revert to the download label, so the row state follows
        // whether the file exists.
        assertTrue(file.delete());
        JobTests.waitFor(() -> "立即下载".equals(button.getText().toString()));
    }

    @Test
    public void j47_downloadFromRecycledRowRemovedOrFailed() {
        ThesisSearchActivity screen = Robolectric.buildActivity(ThesisSearchActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.thesis_list);
        ((EditText) screen.findViewById(R.id.et_search)).setText("汉语言文学");
        screen.findViewById(R.id.search).performClick();
        View view = row(list, 0);
        row(list, 1);
        // The ListView wraps the adapter to add header and footer, so the thesis adapter is
        // unwrapped to bind rows directly.
        ThesisSearchAdapter adapter = (ThesisSearchAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Button button = (Button) view.findViewById(R.id.btn_download_status);
        // scrolling hands the row's view to the paper at another position
        assertSame(view, adapter.getView(1, view, list));
        assertEquals("论鲁迅小说的叙事艺术", text(view, R.id.tv_title));
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Crashes on the adapter's polling thread would otherwise go unseen, so they are collected
        // and the previous handler restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            button.performClick();
            // The click queues the paper the view now shows, not the one it was first made for.
            assertTrue(queued(0).getDestination().getPath().endsWith("/zkgj/论鲁迅小说的叙事艺术.doc"));
            assertEquals(Arrays.asList("thesis", "汉语言文学", "论鲁迅小说的叙事艺术.doc"), queued(0).getUri().getPathSegments());
            // Each step waits for the polling thread to start and then to end, so removal and
            // failure are both seen by a running poll.
            JobTests.waitFor(() -> running(ThesisSearchAdapter.class));
            downloads().remove(0);
            JobTests.waitFor(() -> !running(ThesisSearchAdapter.class));
            button.performClick();
            JobTests.waitFor(() -> running(ThesisSearchAdapter.class));
            queued(1).setStatus(DownloadManager.STATUS_FAILED);
            JobTests.waitFor(() -> !running(ThesisSearchAdapter.class));
            downloads().remove(1);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(new ArrayList<Throwable>(), crashes);

        // the row shows another paper when the download moves on and ends
        adapter.getView(1, view, list);
        button.performClick();
        ShadowDownloadManager.ShadowRequest last = queued(2);
        adapter.getView(0, view, list);
        // Equal total and current sizes make the shadow report a complete download before the
        // status turns successful.
        last.setTotalSize(100);
        last.setBytesSoFar(100);
        last.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        JobTests.waitFor(() -> !running(ThesisSearchAdapter.class));
        // Runs the UI updates the polling thread posted to the main looper before the row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("唐诗中的月亮意象", text(view, R.id.tv_title));
        assertEquals("立即下载", button.getText().toString());
    }

    @Test
    public void j47_newSearchLoadsMoreOfItsOwnPages() {
        // Eleven matching papers need a second page, so each search shows the load-more footer.
        morePapers(11, "自考复习方法", "教育学");
        ThesisSearchActivity screen = Robolectric.buildActivity(ThesisSearchActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.thesis_list);
        View more = screen.findViewById(R.id.load_more_content);
        ((EditText) screen.findViewById(R.id.et_search)).setText("自考复习方法");
        // Runs the same search twice, each time following up to three more pages while the footer
        // stays visible.
        for (int search = 0; search < 2; search++) {
            screen.findViewById(R.id.search).performClick();
            JobTests.waitFor(() -> more.getVisibility() == View.VISIBLE);
            for (int page = 0; page < 3 && more.getVisibility() == View.VISIBLE; page++) {
                int shown = list.getAdapter().getCount();
                more.performClick();
                JobTests.waitFor(() -> list.getAdapter().getCount() > shown || more.getVisibility() != View.VISIBLE);
            }
        }
        Set<String> titles = new HashSet<>();
        // Only Paper items are counted, skipping header and footer entries. Eleven distinct titles
        // mean the second search paged through its own results from the start.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof Response000017.Paper) titles.add(((Response000017.Paper) list.getAdapter().getItem(i)).title);
        assertEquals(11, titles.size());

        // the view is made again from the back stack while the fragment lives on
        android.support.v4.app.Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        assertTrue(fragment instanceof ThesisSearchFragment);
        // Detaching and attaching makes the fragment build its view again while the fragment
        // object stays alive; the event after that must be handled without throwing.
        screen.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        screen.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        EventBus.getDefault().post(new Event(1));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
