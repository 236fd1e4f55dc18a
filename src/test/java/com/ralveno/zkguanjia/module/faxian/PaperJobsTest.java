package com.ralveno.zkguanjia.module.faxian;

import static com.ralveno.zkguanjia.JobTests.next;
import static com.ralveno.zkguanjia.JobTests.row;
import static com.ralveno.zkguanjia.JobTests.text;
import static org.junit.Assert.assertEquals;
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
import android.widget.ListView;

import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.faxian.ui.FaxianFragment;
import com.ralveno.zkguanjia.module.faxian.ui.PreviewActivity;
import com.ralveno.zkguanjia.module.faxian.ui.ThesisSearchActivity;
import com.ralveno.zkguanjia.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
        @RealObject
        DownloadManager.Request self;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            assertTrue(dir.isDirectory() || dir.mkdirs());
            setDestinationFromBase(dir, subPath);
            return self;
        }
    }

    @Before
    public void setUp() {
        JobTests.login();
        // the cache of downloaded papers outlives a session until logout releases it
        com.ralveno.zkguanjia.http.response.Response000017.Paper.release();
        // a phone's public folders lie in its external storage; Robolectric keeps them apart
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    private static FragmentActivity faxianTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FaxianFragment()).commitNow();
        return host;
    }

    /** Plays the phone's download service: fetches each queued request from the backend into its destination. */
    private static File completeDownload() throws Exception {
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager sdm = shadowOf(dm);
        JobTests.waitFor(() -> sdm.getRequestCount() > 0);
        for (long id = 0; ; id++) {
            DownloadManager.Request r = sdm.getRequest(id);
            if (r == null) continue;
            ShadowDownloadManager.ShadowRequest sr = Shadow.extract(r);
            File file = new File(sr.getDestination().getPath());
            try (InputStream in = new URL(sr.getUri().toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            sr.setTotalSize(file.length());
            sr.setBytesSoFar(file.length());
            sr.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            return file;
        }
    }

    @Test
    public void j43_j45_papersOfMyProfessionPreviewDownloadOpen() throws Exception {
        FragmentActivity host = faxianTab();
        host.findViewById(R.id.faxian_paper).performClick();
        PaperActivity papers = next(host, PaperActivity.class);
        ListView list = (ListView) papers.findViewById(R.id.list);
        View first = row(list, 0);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("你还未下载任何论文", text(papers, R.id.desc));
        assertEquals("唐诗中的月亮意象", text(first, R.id.paper_title));

        first.performClick();
        PreviewActivity preview = next(papers, PreviewActivity.class);
        JobTests.waitFor(() -> preview.findViewById(R.id.wv_preview).getVisibility() == View.VISIBLE);
        ShadowWebView web = shadowOf((android.webkit.WebView) preview.findViewById(R.id.wv_preview));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("唐诗中的月亮意象"));
        assertEquals("立即下载", text(preview, R.id.tv_download));

        preview.findViewById(R.id.tv_download).performClick();
        File file = completeDownload();
        JobTests.waitFor(() -> "全文浏览".equals(text(preview, R.id.tv_download)));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "zkgj/唐诗中的月亮意象.doc"), file);
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("月亮意象的演变"));
        assertEquals(1, ReplacementServer.table("downloads").size());
        assertEquals("可下载数:2", text(preview, R.id.tv_canDownland));
        JobTests.waitFor(() -> "已下载1篇论文".equals(text(papers, R.id.desc)));

        preview.findViewById(R.id.tv_download).performClick();
        Intent open = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/msword", open.getType());
        assertEquals(file.getPath(), open.getData().getPath());
    }

    @Test
    public void j44_searchPapers() {
        PaperActivity papers = Robolectric.buildActivity(PaperActivity.class).setup().get();
        papers.findViewById(R.id.right).performClick();
        PaperSearchActivity search = next(papers, PaperSearchActivity.class);
        ListView list = (ListView) search.findViewById(R.id.list);
        assertEquals("\"汉语言文学\"相关的论文", text(search, R.id.title_search));
        row(list, 1);

        ((EditText) search.findViewById(R.id.search_et)).setText("信息系统");
        search.findViewById(R.id.right).performClick();
        JobTests.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("中小企业管理信息系统建设", text(row(list, 0), R.id.paper_title));

        ((EditText) search.findViewById(R.id.search_et)).setText("量子力学");
        search.findViewById(R.id.right).performClick();
        JobTests.waitFor(() -> search.findViewById(R.id.empty_ui).getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void j46_myDownloadsThenReopenMissingFile() throws Exception {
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

        assertTrue(file.delete());
        JobTests.waitFor(() -> "立即下载".equals(button.getText().toString()));
    }
}
