/*
 * Drives the school-lookup screens under Robolectric against a backend that setUp resets before
 * each test, and checks each click by the intent it starts rather than by real navigation. listOf
 * blocks until a list's adapter has rows, and clickRow clicks a row by building its view from the
 * adapter, so rows can be clicked without any layout pass. To move on, a test passes the intent
 * captured from one screen to buildActivity, as the browse test does from the school list to the
 * detail screen.
 */
package com.ralveno.zkguanjia.module.guanjia.chacha;

import static com.ralveno.zkguanjia.JobTests.next;
import static com.ralveno.zkguanjia.JobTests.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.database.School;
import com.ralveno.zkguanjia.module.ease_chat.ChatActivity;
import com.ralveno.zkguanjia.module.guanjia.chacha.profession.ProfessionsActivity;
import com.ralveno.zkguanjia.module.guanjia.chacha.school.SchoolActivity;
import com.ralveno.zkguanjia.module.guanjia.chacha.school.SchoolDetailActivity;
import com.ralveno.zkguanjia.module.guanjia.chacha.school.SchoolSearchActivity;
import com.ralveno.zkguanjia.module.guanjia.ui.ExamPlanActivity;
import com.ralveno.zkguanjia.module.guanjia.ui.OnlineStudyActivity;
import com.ralveno.zkguanjia.module.guanjia.ui.SearchGradeActivity;
import com.ralveno.zkguanjia.module.zhezi.ui.Html5PageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J30 the 查查 hub, J31 schools and a school's detail, J32 school search, on the bundled catalogue. */
@RunWith(RobolectricTestRunner.class)
public class SchoolSearchJobsTest {

    @Before
    public void setUp() {
        // Resets the backend data for every test, so counts such as six schools and two matches
        // for 华中 do not depend on what an earlier test changed.
        JobTests.freshServer();
    }

    static ListView listOf(Activity activity, int id) {
        ListView list = (ListView) activity.findViewById(id);
        // The adapter is filled by a server reply after setup, not during it, so an immediate
        // count would still read zero.
        JobTests.waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    static void clickRow(ListView list, int position) {
        // Each click gets a fresh row view from the adapter with an item id of 0, so a handler
        // that reads the clicked view sees a row that matches the data at that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    @Test
    public void hubTilesOpenTheirSearches() {
        SearchActivity hub = Robolectric.buildActivity(SearchActivity.class).setup().get();
        hub.findViewById(R.id.ll_school).performClick();
        // Each tile is checked right after its own click, so a tile that opens the wrong screen
        // fails at that tile and not at a later one.
        nextIntent(hub, SchoolActivity.class);
        hub.findViewById(R.id.ll_profession).performClick();
        nextIntent(hub, ProfessionsActivity.class);
        hub.findViewById(R.id.ll_exam_plan).performClick();
        nextIntent(hub, ExamPlanActivity.class);
        hub.findViewById(R.id.ll_online_study).performClick();
        nextIntent(hub, OnlineStudyActivity.class);
        hub.findViewById(R.id.ll_searchgrade).performClick();
        // The grade tile and the area tile open the same screen, and only the "type" extra tells
        // them apart: "1" for grades, "2" for area.
        assertEquals("1", nextIntent(hub, SearchGradeActivity.class).getStringExtra("type"));
        hub.findViewById(R.id.ll_searcharea).performClick();
        assertEquals("2", nextIntent(hub, SearchGradeActivity.class).getStringExtra("type"));
    }

    @Test
    public void browseSchoolsThenDetailWithProfessionsAndConsult() {
        SchoolActivity schools = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        ListView list = listOf(schools, R.id.school_list);
        assertEquals(6, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("武汉大学", ((TextView) row.findViewById(R.id.school_name)).getText().toString());
        clickRow(list, 0);
        Intent toDetail = nextIntent(schools, SchoolDetailActivity.class);
        // The whole School travels as a serializable extra, and id 1 is the first catalogue entry,
        // 武汉大学.
        assertEquals(1, ((School) toDetail.getSerializableExtra("school")).getId());

        // Building the detail screen from the captured intent gives it the same School object the
        // list put in.
        SchoolDetailActivity detail = Robolectric.buildActivity(SchoolDetailActivity.class, toDetail).setup().get();
        ListView professions = listOf(detail, R.id.list);
        assertEquals(3, professions.getAdapter().getCount()); // 汉语言文学, 法律, 行政管理
        assertEquals("武汉大学", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        clickRow(professions, 0);
        // A profession row opens a web page by relative path with a profession id appended. Only
        // the prefix is checked, so the id value is not fixed here.
        assertTrue(nextIntent(detail, Html5PageActivity.class).getStringExtra("url").startsWith("/search/professionDetail.html?professionID="));
        detail.findViewById(R.id.btn_query).performClick();
        nextIntent(detail, ChatActivity.class);
    }

    @Test
    public void searchSchoolsByKeywordAndShowNoneHint() {
        SchoolActivity schools = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        schools.findViewById(R.id.right).performClick();
        // Unlike nextIntent, next returns the started activity itself, ready for use.
        SchoolSearchActivity search = next(schools, SchoolSearchActivity.class);
        EditText keyword = (EditText) search.findViewById(R.id.et_search_content);
        ListView list = (ListView) search.findViewById(R.id.school_list);
        keyword.setText("华中");
        search.findViewById(R.id.right).performClick();
        // The keyword matches exactly two catalogue schools. Waiting for that count, rather than
        // for any rows, keeps the test from reading the full list that was there before the
        // search.
        JobTests.waitFor(() -> list.getAdapter().getCount() == 2);
        clickRow(list, 0);
        assertEquals("华中科技大学", ((School) nextIntent(search, SchoolDetailActivity.class).getSerializableExtra("school")).getName());

        // A keyword with no catalogue match should hide the rows and show the empty-result view
        // with the school-search hint.
        keyword.setText("清华");
        search.findViewById(R.id.right).performClick();
        View none = search.findViewById(R.id.common_none_result);
        JobTests.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.school_search_none_hint),
                ((TextView) none.findViewById(R.id.txt_none_result)).getText().toString());
    }
}
