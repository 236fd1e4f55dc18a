/*
 * Drives the countdown screens of the discovery tab under Robolectric against an in-process
 * backend, whose reminders and officialExams tables the tests seed beforehand and read back after
 * a commit. Each test starts logged in. It then either opens the list through a FaxianFragment
 * hosted in a bare FragmentActivity or builds the add screen directly. It clicks through views and
 * checks the toasts, the texts shown and the rows the backend saved. A screen started by a click
 * is followed with JobTests.next, or built from its recorded intent when results must flow back
 * through receiveResult. Loads that finish later are awaited with JobTests.waitFor.
 */
package com.ralveno.zkguanjia.module.faxian;

import static com.ralveno.zkguanjia.JobTests.next;
import static com.ralveno.zkguanjia.JobTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.faxian.ui.ConventionalActivity;
import com.ralveno.zkguanjia.module.faxian.ui.CountDownActivity;
import com.ralveno.zkguanjia.module.faxian.ui.CountDownInformationActivity;
import com.ralveno.zkguanjia.module.faxian.ui.FaxianFragment;
import com.ralveno.zkguanjia.module.faxian.ui.NewCountDownActivity;
import com.ralveno.zkguanjia.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** J39-J42: the exam countdowns of the 发现 tab. */
@RunWith(RobolectricTestRunner.class)
public class CountDownJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one opens the screens with the session JobTests.login
        // sets up.
        JobTests.login();
    }

    private static List<JSONObject> reminders() {
        // Returns the backend's live reminder rows: rows added here are what the list loads, and
        // after a commit index 0 is the only reminder these tests create.
        return ReplacementServer.table("reminders");
    }

    /** Opens the countdown list from the 发现 tab and waits for the list or the empty page. */
    private static CountDownActivity openList() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its countdown entry exists before the
        // click on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FaxianFragment()).commitNow();
        host.findViewById(R.id.faxian_countdown).performClick();
        CountDownActivity list = next(host, CountDownActivity.class);
        // The screen shows either the empty note or the recycler once its load ends, so either
        // view ends the wait.
        JobTests.waitFor(() -> list.findViewById(R.id.tv_note) != null || list.findViewById(R.id.my_recycler_view) != null);
        return list;
    }

    @Test
    public void j39_j40_emptyListThenAddCustomCountdown() {
        CountDownActivity list = openList();
        assertEquals("小主,您还没添加倒计时呢", text(list, R.id.tv_note));
        // The title's right button only records a start of the add screen, which
        // getNextStartedActivity consumes. The tv_order click then starts it again, and next
        // follows that second start.
        list.findViewById(R.id.right).performClick();
        assertEquals(NewCountDownActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        list.findViewById(R.id.tv_order).performClick();
        NewCountDownActivity add = next(list, NewCountDownActivity.class);

        // With an empty name the commit stops at a toast before anything reaches the backend.
        add.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入考试名称", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_name)).setText("英语二");
        add.findViewById(R.id.ll_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Twenty days ahead keeps the exam in the future. Calendar.MONTH is zero-based, as
        // DatePicker.updateDate expects.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 20);
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.tv_sure).performClick();
        add.findViewById(R.id.tv_commit).performClick();
        // Saving finishes asynchronously, so the toast and the stored row are checked only once
        // the screen is finishing.
        JobTests.waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("英语二", reminders().get(0).getString("examName"));
        // No lead was chosen, yet 120 is stored. Leads are in minutes: 120 is the two-hour lead,
        // just as seedReminder's 4320 (3 × 24 × 60) is displayed as three days.
        assertEquals(120, reminders().get(0).getIntValue("notifyTime"));
    }

    @Test
    public void j40_addFromOfficialExam() {
        NewCountDownActivity add = addWithFirstOfficialExam();
        // Both the name and the three-day lead come from the first row of the seeded officialExams
        // table.
        assertEquals("湖北自考（上半年）", text(add, R.id.et_name2));
        assertEquals("提前3天", text(add, R.id.tv_timeTwo));

        add.findViewById(R.id.tv_commit).performClick();
        JobTests.waitFor(add::isFinishing);
        // The saved reminder keeps the official exam's id and its note, not only its name.
        assertEquals("1", reminders().get(0).getString("examID"));
        assertEquals("请提前打印准考证。", reminders().get(0).getString("content"));
    }

    @Test
    public void j40_officialExamWithUnlistedReminderLead() {
        // 60 minutes is a lead the picker does not offer, so the screen falls back to the two-hour
        // label and saves 120 instead of 60.
        ReplacementServer.table("officialExams").get(0).put("notifyTime", 60);
        NewCountDownActivity add = addWithFirstOfficialExam();
        assertEquals("提前2小时", text(add, R.id.tv_timeTwo));

        add.findViewById(R.id.tv_commit).performClick();
        JobTests.waitFor(add::isFinishing);
        assertEquals("湖北自考（上半年）", reminders().get(0).getString("examName"));
        assertEquals(120, reminders().get(0).getIntValue("notifyTime"));
    }

    /** Opens the add screen, unticks the custom-event box and picks the first official exam from its list. */
    private static NewCountDownActivity addWithFirstOfficialExam() {
        NewCountDownActivity add = Robolectric.buildActivity(NewCountDownActivity.class).setup().get();
        ((CheckBox) add.findViewById(R.id.checkBox)).setChecked(false);
        add.findViewById(R.id.rl_name).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        // The exam list is built from the very intent the add screen recorded, so its extras and
        // request code match the result delivered below.
        ConventionalActivity exams = Robolectric.buildActivity(ConventionalActivity.class, pick).setup().get();
        RecyclerView rv = (RecyclerView) exams.findViewById(R.id.my_recycler_view);
        // Two rows means the two seeded official exams have loaded.
        JobTests.waitFor(() -> rv.getChildCount() == 2);
        rv.getChildAt(0).findViewById(R.id.ll_conventional).performClick();
        assertTrue(exams.isFinishing());
        // Hands the list's result intent back to the add screen as onActivityResult, which fills
        // in the name and lead checked by the callers.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(exams).getResultIntent());
        return add;
    }

    private static void seedReminder(String name, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // The id is "r" plus the day offset, so seedReminder("政治", 30) yields id "r30". %tF
        // formats the date as yyyy-MM-dd with a fixed 09:00 time, and 4320 minutes is the
        // three-day lead.
        reminders().add(new JSONObject().fluentPut("id", "r" + days).fluentPut("userID", 1).fluentPut("examName", name)
                .fluentPut("examDate", String.format("%tF 09:00:00", c)).fluentPut("notifyTime", 4320).fluentPut("content", "带准考证"));
    }

    private static RecyclerView rows(CountDownActivity list) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.my_recycler_view);
        assertNotNull(rv);
        // With one reminder the recycler shows two children: a title row at index 0 and the
        // reminder row at index 1, so more than one child means the reminder is bound.
        JobTests.waitFor(() -> rv.getChildCount() > 1);
        return rv;
    }

    @Test
    public void j41_viewAndEditCountdown() {
        seedReminder("政治", 30);
        CountDownActivity list = openList();
        RecyclerView rv = rows(list);
        assertEquals("政治", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("提醒时间:提前3天", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_timeTwo)).getText().toString());
        // Index 1 is the reminder row; clicking it opens the detail screen.
        rv.getChildAt(1).performClick();
        CountDownInformationActivity info = next(list, CountDownInformationActivity.class);
        assertEquals("政治", text(info, R.id.tv_name));
        assertEquals("带准考证", text(info, R.id.tv_description));

        info.findViewById(R.id.title_view).findViewById(R.id.right).performClick();
        Intent editIntent = shadowOf(info).getNextStartedActivity();
        // The edit screen is built from the detail screen's intent, so it receives the reminder to
        // prefill the name field checked next.
        NewCountDownActivity edit = Robolectric.buildActivity(NewCountDownActivity.class, editIntent).setup().get();
        assertEquals("政治", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("思修");
        edit.findViewById(R.id.tv_commit).performClick();
        JobTests.waitFor(edit::isFinishing);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("思修", reminders().get(0).getString("examName"));
        // Passing RESULT_OK from the edit back to the detail screen makes it finish, so the list
        // behind it can reload the edited row.
        shadowOf(info).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertTrue(info.isFinishing());
    }

    @Test
    public void j42_deleteCountdown() {
        seedReminder("政治", 30);
        CountDownActivity list = openList();
        View row = rows(list).getChildAt(1);
        // peek leaves the recorded start in place, so the identity check after the long press
        // proves that no new screen was started.
        Intent lastStarted = shadowOf(list).peekNextStartedActivity();
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the clock past the long-press timeout, with a 100 ms margin, lets the pending
        // long-press callback fire before ACTION_UP is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(lastStarted, shadowOf(list).peekNextStartedActivity());
        // Confirming the dialog sends the delete. The list then reloads empty and falls back to
        // its note view.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        JobTests.waitFor(() -> list.findViewById(R.id.tv_note) != null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reminders().isEmpty());
    }
}
