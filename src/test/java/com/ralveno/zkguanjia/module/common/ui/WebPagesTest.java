/*
 * Builds in-app web screens with intent extras and checks them through ShadowWebView. The first
 * test checks WebViewAcitivity: its title, the loading hint that goes at full progress, and that
 * an exam-room map link is handed to a geo: intent. The second gives Html5PageActivity a relative
 * URL, which is loaded under the app's base. It then shares the page through the sheet tagged
 * "zkgj" by copying its link, and the copied link has isShare switched to true.
 */
package com.ralveno.zkguanjia.module.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.zhezi.ui.Html5PageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** J13 in-app web pages (WebViewAcitivity, Html5PageActivity) and J14 sharing one by its copied link. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /** J13 */
    @Test
    public void webPageLoadsUnderItsTitleAndOpensExamRoomMapsOutside() {
        JobTests.freshServer();
        String url = "https://www.service-host.example/app/aboutUs.html?version=1";
        WebViewAcitivity page = Robolectric.buildActivity(WebViewAcitivity.class,
                new Intent().putExtra("url", url).putExtra("title", "关于我们")).setup().get();
        assertEquals("关于我们", ((TextView) page.findViewById(R.id.setting_title).findViewById(R.id.title)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        // The hint view holds a loading text while the page loads; after progress 100,
        // findViewById returns null, so the view has been removed.
        assertEquals("拼命加载中...", ((TextView) web.findViewById(R.id.hint)).getText().toString());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(null, web.findViewById(R.id.hint));

        // Returning true means the WebView does not load the map page. Instead, latitude 30.5 and
        // longitude 114.3 become "geo:30.5,114.3", and the percent-encoded address is decoded into
        // the q parameter.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web,
                "https://www.service-host.example/app/search/examRoomMap.html?latitude=30.5&longitude=114.3&address=%E6%AD%A6%E6%B1%89"));
        assertEquals("geo:30.5,114.3?q=武汉", shadowOf(page).getNextStartedActivity().getData().toString());
    }

    /** J13 relative url, J14 */
    @Test
    public void relativePageIsSharedByCopyingItsLink() {
        JobTests.freshServer();
        // The "share" extra makes the title bar's right view visible; "content" is the text passed
        // with the share.
        Html5PageActivity page = Robolectric.buildActivity(Html5PageActivity.class, new Intent().putExtra("title", "专业详情")
                .putExtra("url", "/search/professionDetail.html?id=1&isShare=false").putExtra("share", true)
                .putExtra("content", "汉语言文学")).setup().get();
        // The relative path is loaded under the app's base URL, with its query left unchanged.
        assertEquals("https://www.appserver.example/app/search/professionDetail.html?id=1&isShare=false",
                shadowOf((WebView) page.findViewById(R.id.html5_web)).getLastLoadedUrl());

        View share = page.findViewById(R.id.title_view).findViewById(R.id.right);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // Idling the main looper lets the fragment transaction that shows the share sheet run
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) page.getFragmentManager().findFragmentByTag("zkgj");
        sheet.getDialog().findViewById(R.id.user_share_link).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the page URL with isShare=false changed to isShare=true.
        assertEquals("https://www.appserver.example/app/search/professionDetail.html?id=1&isShare=true",
                clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
