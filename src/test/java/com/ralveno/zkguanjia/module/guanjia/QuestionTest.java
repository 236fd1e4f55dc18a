/*
 * Robolectric tests for the Q&A list and its paging and refresh, the answer page and its like
 * link, question search, and the exam-management list. Each test logs in first, seeds "questions"
 * rows into ReplacementServer where it needs them, and builds the screens directly or reaches them
 * through JobTests.next. The rows and title helpers read data rows through the adapter that the
 * header and footer views wrap, so counts and indexes exclude those views. Paging is triggered by
 * scrolling to the end or clicking the footer, and refresh by a downward drag.
 */
package com.ralveno.zkguanjia.module.guanjia;

import static com.ralveno.zkguanjia.JobTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.common.ui.MainFragmentActivity;
import com.ralveno.zkguanjia.module.common.view.RefreshListView;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.guanjia.ui.ExamManagementActivity;
import com.ralveno.zkguanjia.module.guanjia.ui.QuestionActivity;
import com.ralveno.zkguanjia.module.guanjia.ui.QuestionDetailHtml5Page;
import com.ralveno.zkguanjia.module.guanjia.ui.SearchQuestionActivity;
import com.ralveno.zkguanjia.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Q&A list, answer and likes (J28), search (J29), and the exam-record management screen. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    @Before
    public void setUp() {
        JobTests.login();
    }

    /**
     * ListView wraps its adapter in a HeaderViewListAdapter once headers or footers exist;
     * unwrapping gives data rows only, and the cast fails on a list without them.
     */
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Every seeded question starts with goodCount 0 and the same short HTML content.
     */
    private static void addQuestion(int id, String title, String date) {
        ReplacementServer.table("questions").add(new JSONObject().fluentPut("id", id).fluentPut("title", title)
                .fluentPut("content", "<p>答</p>").fluentPut("createDate", date).fluentPut("goodCount", 0));
    }

    @Test
    public void listPagesRefreshesAndOpensAnAnswerThatCanBeLiked() {
        // The day is i % 9 + 1, so i = 0..8 give days 1 to 9 and i = 9 wraps to day 1 again; all
        // ten rows are dated 2016.
        for (int i = 0; i < 10; i++) addQuestion(100 + i, "旧问题" + i, "2016-01-0" + (i % 9 + 1) + " 00:00:00");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.txt_question).performClick();
        QuestionActivity qa = next(main, QuestionActivity.class);
        RefreshListView list = qa.findViewById(R.id.question_list);
        JobTests.waitFor(() -> rows(list).getCount() == 10);
        // Row 1 is a question the server already holds, not a seeded one, so those existing rows
        // come before the 2016 ones on the first page of 10.
        assertEquals("准考证丢了怎么办", ((TextView) rows(list).getView(1, null, list).findViewById(R.id.tv_title)).getText().toString());

        // The list jumps to its last row, idle() runs the pending layout, and an idle scroll state
        // then asks for the next page, which brings the count from 10 to 13.
        list.setSelection(list.getCount() - 1);
        shadowOf(qa.getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        JobTests.waitFor(() -> rows(list).getCount() == 13);

        // The new row is dated 2018, so after the refresh it is first and the list is back to a
        // single page of 10.
        addQuestion(200, "新问题", "2018-01-01 00:00:00");
        list.setSelection(0);
        shadowOf(qa.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // At the top of the list, a drag from y = 10 to y = 400 followed by release pulls to
        // refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
        JobTests.waitFor(() -> rows(list).getCount() == 10 && "新问题".equals(title(list, 0)));

        // Position 3 counts the header row, so it is data row 2: the question that was row 1
        // before the new one pushed it down.
        list.performItemClick(null, 3, 3);
        QuestionDetailHtml5Page page = next(qa, QuestionDetailHtml5Page.class);
        assertEquals("准考证丢了怎么办", ((TextView) page.findViewById(R.id.title)).getText().toString());
        WebView web = page.findViewById(R.id.content);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/app/ask/question.html?newsID=2&"));
        // Calls the page's WebViewClient with a like URL carrying count=3, as a link in the page
        // would; the list row for the same question must then show 3.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.app.example/app/ask/like?newsID=2&count=3");
        assertEquals("3", ((TextView) rows(list).getView(2, null, list).findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void failedLoadMoreEndsTheLoading() {
        // The same ten 2016 rows as the paging test, so the first page is full and a footer load
        // is possible.
        for (int i = 0; i < 10; i++) addQuestion(100 + i, "旧问题" + i, "2016-01-0" + (i % 9 + 1) + " 00:00:00");
        QuestionActivity qa = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        RefreshListView list = qa.findViewById(R.id.question_list);
        JobTests.waitFor(() -> rows(list).getCount() == 10);
        // a row the backend cannot read: it drops the connection, as a lost network would
        ReplacementServer.table("questions").add(new JSONObject().fluentPut("id", 300));
        TextView footer = list.findViewById(R.id.load_more_text);
        // The footer shows its loading text at once, before the request for the next page has
        // finished.
        list.findViewById(R.id.load_more_content).performClick();
        assertEquals("正在加载...", footer.getText().toString());
        // A failed page load ends in a network-error toast, and the footer then goes back to its
        // idle text.
        JobTests.waitFor(() -> "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加载更多", footer.getText().toString());
    }

    private static String title(ListView list, int i) {
        return ((TextView) rows(list).getView(i, null, list).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void searchListsOnlyMatchingQuestions() {
        // The title bar's right image opens search.
        QuestionActivity qa = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        ((ZkgjTitleView) qa.findViewById(R.id.title_view)).getRightImageView().performClick();
        SearchQuestionActivity search = next(qa, SearchQuestionActivity.class);
        ((EditText) search.findViewById(R.id.et_search_content)).setText("免考");
        search.findViewById(R.id.right).performClick();
        // The result list may not exist until results arrive, so it is looked up again and
        // null-checked before its rows are counted.
        JobTests.waitFor(() -> search.findViewById(R.id.question_list) != null
                && rows((ListView) search.findViewById(R.id.question_list)).getCount() > 0);
        ListView list = search.findViewById(R.id.question_list);
        // Only one question contains the keyword.
        assertEquals(1, rows(list).getCount());
        assertEquals("自考可以免考吗", title(list, 0));
    }

    @Test
    public void examManagementOpensWithItsList() {
        ExamManagementActivity exams = Robolectric.buildActivity(ExamManagementActivity.class).setup().get();
        assertEquals("考籍管理", ((TextView) exams.findViewById(R.id.title)).getText().toString());
        ListView list = exams.findViewById(R.id.listview);
        // This list has no header wrapper, so its adapter count is the seven entries themselves; a
        // child count above zero shows that rows were laid out.
        assertEquals(7, list.getAdapter().getCount());
        assertTrue(list.getChildCount() > 0);
    }
}
