/*
 * Robolectric tests for the profession catalogue, profession search by name or code, and the pick
 * flow used by the exam-plan and online-study screens. In that flow a screen starts
 * ProfessionsSearchActivity; pick builds the search activity from that same intent, clicks the
 * first hit and returns its result intent. The test then hands that intent back with
 * receiveResult, because the shadow records the start but never runs the round trip. List lookup
 * and row clicks reuse helpers from SchoolSearchJobsTest, and value reads the txt_value text
 * inside a row found by id.
 */
package com.ralveno.zkguanjia.module.guanjia.chacha;

import static com.ralveno.zkguanjia.JobTests.next;
import static com.ralveno.zkguanjia.JobTests.nextIntent;
import static com.ralveno.zkguanjia.module.guanjia.chacha.SchoolSearchJobsTest.clickRow;
import static com.ralveno.zkguanjia.module.guanjia.chacha.SchoolSearchJobsTest.listOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.database.Profession;
import com.ralveno.zkguanjia.module.common.ui.WebViewAcitivity;
import com.ralveno.zkguanjia.module.common.view.ClickableItemView;
import com.ralveno.zkguanjia.module.guanjia.chacha.onlinestudy.OnlineStudySearchResultActivity;
import com.ralveno.zkguanjia.module.guanjia.chacha.profession.ProfessionsActivity;
import com.ralveno.zkguanjia.module.guanjia.chacha.profession.ProfessionsSearchActivity;
import com.ralveno.zkguanjia.module.guanjia.ui.ExamPlanActivity;
import com.ralveno.zkguanjia.module.guanjia.ui.OnlineStudyActivity;
import com.ralveno.zkguanjia.module.zhezi.ui.Html5PageActivity;
import com.ralveno.zkguanjia.server.ReplacementServer;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** J33 professions, J34 profession search and pick, J35 exam plan, J36 online-study courses. */
@RunWith(RobolectricTestRunner.class)
public class ProfessionSearchJobsTest {

    static String value(Activity activity, int id) {
        return ((TextView) activity.findViewById(id).findViewById(R.id.txt_value)).getText().toString();
    }

    /** Types the keyword into the search screen started for a pick and returns the first hit. */
    static Intent pick(Intent started, String keyword) {
        // The activity is built from the intent the caller started, so any extras the caller set
        // reach it; the click must finish it with RESULT_OK.
        ProfessionsSearchActivity search = Robolectric.buildActivity(ProfessionsSearchActivity.class, started).setup().get();
        ((EditText) search.findViewById(R.id.et_search_content)).setText(keyword);
        clickRow(listOf(search, R.id.list), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        return shadowOf(search).getResultIntent();
    }

    @Test
    public void browseProfessionsAndOpenOne() throws Exception {
        // Only a fresh server is set up here, with no login, and the catalogue alone is read.
        JobTests.freshServer();
        ProfessionsActivity professions = Robolectric.buildActivity(ProfessionsActivity.class).setup().get();
        ListView list = listOf(professions, R.id.list);
        // The catalogue has seven professions, and the first one is flagged hot.
        assertEquals(7, list.getAdapter().getCount());
        assertTrue(((Profession) list.getAdapter().getItem(0)).isHot());
        int row = 0;
        while (!"会计".equals(((Profession) list.getAdapter().getItem(row)).getName())) row++;
        Profession picked = (Profession) list.getAdapter().getItem(row);
        clickRow(list, row);
        Intent detail = nextIntent(professions, Html5PageActivity.class);
        // The detail title is the code in full-width brackets followed by the name, for example
        // "（B120206）人力资源管理".
        assertEquals("（" + picked.getCode() + "）" + picked.getName(), detail.getStringExtra("title"));
        // The trailing & keeps an id from matching a longer one; professionID=5 alone would also
        // be found in professionID=50.
        assertTrue(detail.getStringExtra("url").contains("professionID=" + picked.getId() + "&"));
        // the page the detail screen loads describes the same profession (the backend shares the catalogue's ids)
        Html5PageActivity page = Robolectric.buildActivity(Html5PageActivity.class, detail).setup().get();
        String pageUrl = shadowOf((WebView) page.findViewById(R.id.html5_web)).getLastLoadedUrl();
        // A real synchronous HTTP fetch of the URL the WebView loaded, which is why the test
        // declares throws Exception.
        String html = new OkHttpClient().newCall(new Request.Builder().url(pageUrl).build()).execute().body().string();
        assertTrue(html, html.contains("<title>" + picked.getName() + " 专业介绍</title>"));
        professions.findViewById(R.id.right).performClick();
        nextIntent(professions, ProfessionsSearchActivity.class);
    }

    @Test
    public void searchProfessionsByNameOrCode() {
        JobTests.login();
        ProfessionsSearchActivity search = Robolectric.buildActivity(ProfessionsSearchActivity.class).setup().get();
        // After login this block shows the user's own profession while no search results are
        // listed.
        View mine = search.findViewById(R.id.ll_container);
        assertEquals(View.VISIBLE, mine.getVisibility());
        assertEquals("汉语言文学", ((TextView) mine.findViewById(R.id.profession_name)).getText().toString());
        EditText keyword = (EditText) search.findViewById(R.id.et_search_content);
        ListView list = (ListView) search.findViewById(R.id.list);
        keyword.setText("管理");
        // "管理" matches three professions by name, and "B1202" then matches one by code.
        JobTests.waitFor(() -> list.getAdapter().getCount() == 3);
        keyword.setText("B1202");
        JobTests.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, mine.getVisibility());
        clickRow(list, 0);
        assertEquals("（B120206）人力资源管理", nextIntent(search, Html5PageActivity.class).getStringExtra("title"));

        keyword.setText("考古");
        // With no match, the empty-result view appears and the user's own profession is shown
        // again.
        View none = search.findViewById(R.id.common_none_result);
        JobTests.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, mine.getVisibility());
    }

    @Test
    public void examPlanPicksProfessionAndMonthThenQueries() {
        JobTests.login();
        // plans in two years: the picker keeps each year with its own months
        ReplacementServer.table("examPlans").clear();
        for (String date : Arrays.asList("2018-10-20 09:00:00", "2017-04-15 09:00:00"))
            ReplacementServer.table("examPlans").add(new JSONObject().fluentPut("date", date).fluentPut("bucket", "上午")
                    .fluentPut("courses", Arrays.asList("00015")));
        ExamPlanActivity plan = Robolectric.buildActivity(ExamPlanActivity.class).setup().get();
        JobTests.waitFor(() -> !value(plan, R.id.rl_exam_date).isEmpty());
        // The default is April 2017, although the 2018 plan was added first; picker index 0 is
        // April 2017 and index 1 is October 2018.
        assertEquals("2017年04月", value(plan, R.id.rl_exam_date));
        assertEquals("汉语言文学", value(plan, R.id.rl_profession));

        plan.findViewById(R.id.rl_exam_date).performClick();
        View picker = ShadowDialog.getLatestDialog().findViewById(R.id.valuepicker);
        ((android.widget.NumberPicker) picker).setValue(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("2018年10月", value(plan, R.id.rl_exam_date));

        plan.findViewById(R.id.rl_profession).performClick();
        Intent started = nextIntent(plan, ProfessionsSearchActivity.class);
        // receiveResult delivers pick's result intent to the plan screen as the reply to the
        // request it started.
        shadowOf(plan).receiveResult(started, Activity.RESULT_OK, pick(started, "会计"));
        assertEquals("会计", value(plan, R.id.rl_profession));

        plan.findViewById(R.id.btn_query).performClick();
        String url = nextIntent(plan, WebViewAcitivity.class).getStringExtra("url");
        // The query URL carries the picked profession's id 5, area 1692 and the chosen month as
        // 2018-10, each followed by & so no longer value can match.
        assertTrue(url, url.contains("planSearchResult.html?professionID=5&isShare=false&areaID=1692&queryDate=2018-10&"));
    }

    @Test
    public void onlineStudyListsOpenCoursesOfTheProfession() {
        JobTests.login();
        OnlineStudyActivity study = Robolectric.buildActivity(OnlineStudyActivity.class).setup().get();
        assertEquals("汉语言文学", value(study, R.id.rl_profession));
        study.findViewById(R.id.rl_profession).performClick();
        Intent started = nextIntent(study, ProfessionsSearchActivity.class);
        // Picking by the code A030106 gives 法律.
        shadowOf(study).receiveResult(started, Activity.RESULT_OK, pick(started, "A030106"));
        assertEquals("法律", value(study, R.id.rl_profession));
        study.findViewById(R.id.btn_query).performClick();

        OnlineStudySearchResultActivity result = next(study, OnlineStudySearchResultActivity.class);
        assertEquals("法律", ((TextView) result.findViewById(R.id.profession_name)).getText().toString());
        ListView courses = (ListView) result.findViewById(R.id.courses);
        assertEquals(2, courses.getAdapter().getCount()); // 中国近现代史纲要, 法学概论
        // With courses found, the empty-result view stays hidden.
        assertEquals(View.GONE, result.findViewById(R.id.common_none_result).getVisibility());
    }
}
