/*
 * Checks the screen that looks up scores (type "1") or exam rooms (type "2") for a logged-in
 * candidate. open logs in, drains the activities the login started, waits for the month the screen
 * loads from the backend, and checks the prefilled card number. search taps the search button and
 * returns the url handed to the web screen. The tests then change the month, empty the backend's
 * months, clear the card, or follow the room page's map link through the web screen's
 * WebViewClient.
 */
package com.ralveno.zkguanjia.module.guanjia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.common.ui.WebViewAcitivity;
import com.ralveno.zkguanjia.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** J37 scores and J38 exam room by admission card: months from 000048, the result page, its map link. */
@RunWith(RobolectricTestRunner.class)
public class SearchGradeActivityTest {

    private SearchGradeActivity open(String type) {
        JobTests.login();
        Intent intent = new Intent().putExtra("type", type);
        SearchGradeActivity grade = Robolectric.buildActivity(SearchGradeActivity.class, intent).setup().get();
        while (shadowOf(grade).getNextStartedActivity() != null) ; // the login's main screen
        TextView time = (TextView) grade.findViewById(R.id.tv_time);
        // The month text comes from a backend reply after setup and stays empty until that reply
        // is handled.
        JobTests.waitFor(() -> time.getText().length() > 0);
        assertEquals("2016年04月", time.getText().toString());
        assertEquals("010116100001", ((EditText) grade.findViewById(R.id.et_card)).getText().toString());
        return grade;
    }

    private String search(SearchGradeActivity grade) {
        grade.findViewById(R.id.bt_search).performClick();
        Intent page = shadowOf(grade).getNextStartedActivity();
        assertEquals(WebViewAcitivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("url");
    }

    @Test
    public void scoresOfTheChosenMonth() {
        SearchGradeActivity grade = open("1");
        grade.findViewById(R.id.ll_time).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.np_month)).setValue(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("2016年10月", ((TextView) grade.findViewById(R.id.tv_time)).getText().toString());
        String url = search(grade);
        // Only the card and month parameters are pinned. Whatever follows the trailing & is left
        // unchecked.
        assertTrue(url, url.contains("/app/search/scoreSearchResult.html?card=010116100001&queryDate=2016-10&"));
    }

    @Test
    public void noPublishedMonthsYet() throws Exception {
        JobTests.login();
        // Clearing every candidate's grades leaves the backend with no month to return.
        for (JSONObject k : ReplacementServer.table("candidates")) k.getJSONArray("grades").clear();
        SearchGradeActivity grade = Robolectric.buildActivity(SearchGradeActivity.class, new Intent().putExtra("type", "1")).setup().get();
        // The request appears in the log before its reply is handled. The sleep and the looper
        // idle let the reply's UI update run first, so the empty month is read after the reply and
        // not before it.
        JobTests.waitFor(() -> ReplacementServer.requests().contains("000048"));
        Thread.sleep(500);
        shadowOf(grade.getMainLooper()).idle();
        assertEquals("", ((TextView) grade.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void emptyCardIsRefused() {
        SearchGradeActivity grade = open("1");
        ((EditText) grade.findViewById(R.id.et_card)).setText("");
        grade.findViewById(R.id.bt_search).performClick();
        JobTests.waitFor(() -> "请输入12位准考证号码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(grade).getNextStartedActivity());
    }

    @Test
    public void examRoomPageAndItsMapLink() throws Exception {
        SearchGradeActivity room = open("2");
        String url = search(room);
        // Type "2" builds the exam-room url and keeps the default month, so queryDate is 2016-04.
        assertTrue(url, url.contains("/app/search/examroomSearchResult.html?card=010116100001&queryDate=2016-04&"));

        // the page the web screen shows; the user taps its map link
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // The page is fetched from the url the app built, so it must name the seeded room.
        assertTrue(html, html.contains("第12考场"));
        // Captures the href of the first link whose address contains examRoomMap.
        Matcher link = Pattern.compile("href=\"([^\"]*examRoomMap[^\"]*)\"").matcher(html);
        assertTrue(html, link.find());
        WebViewAcitivity web = Robolectric.buildActivity(WebViewAcitivity.class,
                new Intent().putExtra("url", url).putExtra("title", "考场").putExtra("share", true)).setup().get();
        WebView view = (WebView) web.findViewById(R.id.web_view);
        // A true return means the web screen handles the link itself instead of loading it. Here
        // it does so by starting a map intent.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1)));
        Intent map = shadowOf(web).getNextStartedActivity();
        // The map intent is a geo URI: latitude, longitude, then the exam site's name as the
        // query.
        assertEquals("geo:30.54,114.36?q=武汉大学第一考点", map.getData().toString());
    }
}
