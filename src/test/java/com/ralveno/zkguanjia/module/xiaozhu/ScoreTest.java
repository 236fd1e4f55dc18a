/*
 * Checks the grade screen ScoreQueryActivity for the logged-in user. Grades arrive asynchronously,
 * so tests build the screen with open() and then call list(), which waits until a list with the
 * given id exists and holds the expected number of rows. The seeded record yields five grades,
 * which the pass filter cuts to two and the fail filter to three. Some tests call the screen's
 * onEvent and publish methods directly instead of going through the UI, and close() destroys the
 * screen after every test.
 */
package com.ralveno.zkguanjia.module.xiaozhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.module.guanjia.ui.BusinessListActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.NewKaojiActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.ScoreQueryActivity;
import com.ralveno.zkguanjia.util.EnumConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** My grades with filters (J63) and my next-exam courses (J64), from the default record's registry grades. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
    private ActivityController<ScoreQueryActivity> screen;
    private ScoreQueryActivity score;

    @Before
    public void logIn() {
        JobTests.login();
    }

    /** The screen's producer stays on the app-wide bus until it stops. */
    @After
    public void close() {
        // Every test calls open(), so screen is set here.
        screen.pause().stop().destroy();
    }

    private void open() {
        screen = Robolectric.buildActivity(ScoreQueryActivity.class).setup();
        score = screen.get();
    }

    private ListView list(int id, int rows) {
        // The list view may not exist until its data arrives, so it is checked for null before its
        // adapter is read.
        JobTests.waitFor(() -> score.findViewById(id) != null && ((ListView) score.findViewById(id)).getAdapter().getCount() == rows);
        return score.findViewById(id);
    }

    private static TextView cell(ListView list, int row, int id) {
        return list.getAdapter().getView(row, null, list).findViewById(id);
    }

    @Test
    public void gradesAreListedAndFiltered() {
        open();
        ListView courses = list(R.id.courses, 5);
        assertEquals("00015", cell(courses, 0, R.id.course_code).getText().toString());
        TextView failed = cell(courses, 0, R.id.max_score);
        assertEquals("58", failed.getText().toString());
        // A failing score, here 58, is drawn in the red colour resource.
        assertEquals(score.getResources().getColor(R.color.red), failed.getCurrentTextColor());
        assertEquals("学位", cell(courses, 0, R.id.course_per).getText().toString());
        score.findViewById(R.id.right).performClick();
        PopupWindow filter = shadowOf(score.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.passed).performClick();
        list(R.id.courses, 2);
        score.findViewById(R.id.right).performClick();
        // The same popup is reused on the second click; passed (2) and failed (3) together give
        // all five grades.
        filter.getContentView().findViewById(R.id.weitongguo).performClick();
        list(R.id.courses, 3);
    }

    @Test
    public void reloadShowsEachGradeOnce() {
        open();
        list(R.id.courses, 5);
        // Event(2) makes the screen reload under a loading dialog. Five rows afterwards, not ten,
        // shows that reloaded grades replace the old ones instead of being appended.
        score.onEvent(new Event(2));
        Dialog loading = ShadowDialog.getLatestDialog();
        JobTests.waitFor(() -> !loading.isShowing());
        assertEquals(5, list(R.id.courses, 5).getAdapter().getCount());
        assertTrue(score.findViewById(R.id.courses).isShown());
    }

    @Test
    public void gradesArrivingAfterTheScreenStoppedAreKept() {
        open();
        // The state is saved and the screen stopped before the grades arrive. publish() still
        // reaches five, and after restart the list must show them.
        screen.pause().saveInstanceState(new Bundle()).stop();
        JobTests.waitFor(() -> score.publish().size() == 5);
        screen.restart().resume();
        list(R.id.courses, 5);
    }

    @Test
    public void nextExamCoursesLeadToEnrolment() {
        open();
        list(R.id.courses, 5);
        score.findViewById(R.id.tv_recharge_success).performClick();
        ListView apply = list(R.id.apply, 5);
        // The exam time shown is six digits.
        assertTrue(((TextView) score.findViewById(R.id.apply_time)).getText().toString().matches("\\d{6}"));
        assertEquals(View.VISIBLE, cell(apply, 0, R.id.netapply).getVisibility());
        // Row 0 offers online enrolment, while row 1's apply button is invisible.
        assertEquals(View.INVISIBLE, cell(apply, 1, R.id.apply).getVisibility());
        cell(apply, 0, R.id.apply).performClick();
        assertEquals(BusinessListActivity.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
        // Applying sets the app-wide business to EXAM_ENROLL before opening BusinessListActivity.
        assertEquals(EnumConstants.BusinessEnum.EXAM_ENROLL, ZkgjApplication.getApplication().getBusiness());
    }

    @Test
    public void withoutARecordTheScreenOffersToAddOne() {
        // A rollid of 0 means there is no record, so the screen shows content_layout with a button
        // that leads to NewKaojiActivity.
        ZkgjApplication.getApplication().getUserInfo().rollid = 0;
        open();
        assertEquals(View.VISIBLE, score.findViewById(R.id.content_layout).getVisibility());
        score.findViewById(R.id.button_right).performClick();
        assertEquals(NewKaojiActivity.class.getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
    }
}
