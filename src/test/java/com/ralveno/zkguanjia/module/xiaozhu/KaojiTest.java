/*
 * Tests exam records against the backend's "records" and "candidates" tables after logging in, and
 * closes the opened screens after each test. pick drives any of the form's wheel pickers by label.
 * unknownCard reaches the by-hand form by verifying a card missing from candidates.
 * pickLawAtZhongnan fills the four pickers in the order province, school, degree, profession. The
 * last test shows that a later change of school, or a degree chosen after the profession, clears
 * the profession again.
 */
package com.ralveno.zkguanjia.module.xiaozhu;

import static com.ralveno.zkguanjia.JobTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.Record;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.KaojiActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.NewKaojiActivity;
import com.ralveno.zkguanjia.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Exam records (考籍): the list with default and pick (J60), adding one by admission card (J61), completing one by hand (J62). */
@RunWith(RobolectricTestRunner.class)
public class KaojiTest {
    /**
     * The same id card number is used for the seeded second record and the seeded candidate.
     */
    private static final String ID_CARD = "420106199001011234";

    @Before
    public void logIn() {
        JobTests.login();
    }

    @After
    public void close() {
        JobTests.closeOpened();
    }

    private static List<JSONObject> records() {
        return ReplacementServer.table("records");
    }

    /** Opens the picker of the layout, turns its wheel to the label and confirms. */
    private static void pick(View form, int layout, String label) {
        form.findViewById(layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = picker.findViewById(R.id.valuepicker);
        // The label's index is used as the wheel's value, which matches only while the wheel's
        // minimum is 0. A label the wheel does not show gives -1.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(label));
        picker.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void recordIsMadeDefaultAndPicked() {
        // A second record, id 5, neither default nor verified. Its schoolID 2 and professionID 2
        // are shown as 华中科技大学 and 专科.
        records().add(new JSONObject().fluentPut("id", 5).fluentPut("userID", 1).fluentPut("name", "张三").fluentPut("card", "010116100003")
                .fluentPut("idCard", ID_CARD).fluentPut("isDefault", false).fluentPut("isVerify", false).fluentPut("areaID", 1692)
                .fluentPut("schoolID", 2).fluentPut("professionID", 2));
        // The "chose" action opens the list in pick mode: clicking a row ends the list with result
        // code CHOSE and that record.
        KaojiActivity list = JobTests.open(KaojiActivity.class, new Intent("chose"));
        ListView rows = list.findViewById(R.id.list);
        JobTests.waitFor(() -> rows.getAdapter().getCount() == 2);
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("华中科技大学", text(second, R.id.school));
        assertEquals("专科", text(second, R.id.degree));
        assertEquals(list.getString(R.string.set_default_str), text(second, R.id.action));
        // The default record's action button is disabled, while the other row offers
        // set_default_str.
        assertFalse(rows.getAdapter().getView(0, null, rows).findViewById(R.id.action).isEnabled());
        // A long press on row 1, confirmed, makes record 5 the default and updates the user's
        // rollid to 5.
        rows.getOnItemLongClickListener().onItemLongClick(rows, second, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        JobTests.waitFor(() -> ZkgjApplication.getApplication().getUserInfo().rollid == 5);
        assertEquals(true, records().get(1).getBooleanValue("isDefault"));
        assertFalse(records().get(0).getBooleanValue("isDefault"));
        // The table keeps its order, but the list now puts record 5 first, so clicking row 0
        // returns id 5.
        rows.performItemClick(null, 0, 0);
        assertEquals(KaojiActivity.CHOSE, shadowOf(list).getResultCode());
        assertEquals(5, ((Record) shadowOf(list).getResultIntent().getSerializableExtra("Response000022.Result")).id);
    }

    @Test
    public void recordIsAddedByAdmissionCard() {
        // A candidate whose card and id card match what the form will submit, so verification
        // finds it.
        ReplacementServer.table("candidates").add(new JSONObject().fluentPut("card", "010116100003").fluentPut("idCard", ID_CARD)
                .fluentPut("name", "张三").fluentPut("areaID", 1692).fluentPut("schoolID", 2).fluentPut("professionID", 2)
                .fluentPut("grades", new Object[0]).fluentPut("rooms", new Object[0]));
        KaojiActivity list = JobTests.open(KaojiActivity.class, null);
        ListView rows = list.findViewById(R.id.list);
        JobTests.waitFor(() -> rows.getAdapter().getCount() == 1);
        list.findViewById(R.id.add).performClick();
        NewKaojiActivity add = Robolectric.buildActivity(NewKaojiActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The form's views are added after setup, so the test waits for et_cer before using it.
        JobTests.waitFor(() -> add.findViewById(R.id.et_cer) != null);
        assertEquals("张三", ((EditText) add.findViewById(R.id.et_name)).getText().toString());
        EditText card = add.findViewById(R.id.et_cer);
        // Seven digits fail the 12-digit length check with a toast.
        card.setText("0101161");
        add.findViewById(R.id.btn_verify).performClick();
        assertEquals("请输入12位准考证号码", ShadowToast.getTextOfLatestToast());
        card.setText("010116100003");
        add.findViewById(R.id.btn_verify).performClick();
        // Verifying a known card saves a verified record at table index 1 and closes the form. The
        // list then shows two rows.
        JobTests.waitFor(add::isFinishing);
        assertEquals(true, records().get(1).getBooleanValue("isVerify"));
        JobTests.waitFor(() -> rows.getAdapter().getCount() == 2);
    }

    /** Opens the add screen and verifies a card the exam office doesn't know, which brings up the form to complete by hand. */
    private static NewKaojiActivity unknownCard() {
        NewKaojiActivity add = Robolectric.buildActivity(NewKaojiActivity.class).setup().get();
        JobTests.waitFor(() -> add.findViewById(R.id.et_cer) != null);
        ((EditText) add.findViewById(R.id.et_cer)).setText("010116199999");
        add.findViewById(R.id.btn_verify).performClick();
        JobTests.waitFor(() -> add.findViewById(R.id.btn_complete) != null);
        return add;
    }

    /** Picks 湖北省, 中南财经政法大学, 专科 and 法律 in the by-hand form. */
    private static void pickLawAtZhongnan(View form) {
        pick(form, R.id.province_layout, "湖北省");
        pick(form, R.id.school_layout, "中南财经政法大学");
        pick(form, R.id.degree_layout, "专科");
        pick(form, R.id.profession_layout, "法律");
    }

    @Test
    public void unknownCardIsCompletedByHand() {
        NewKaojiActivity add = unknownCard();
        View form = add.findViewById(R.id.kaoji_content);
        form.findViewById(R.id.btn_complete).performClick();
        // With nothing picked, complete stops on the first missing field, the province.
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
        pickLawAtZhongnan(form);
        assertEquals("法律", ((TextView) form.findViewById(R.id.profession_tv)).getText().toString());
        form.findViewById(R.id.btn_complete).performClick();
        JobTests.waitFor(add::isFinishing);
        JSONObject added = records().get(1);
        assertEquals("010116199999", added.getString("card"));
        // These picks store schoolID 4 and professionID 3. The record is unverified and becomes
        // the user's rollid.
        assertEquals(4, added.getIntValue("schoolID"));
        assertEquals(3, added.getIntValue("professionID"));
        assertFalse(added.getBooleanValue("isVerify"));
        assertEquals(added.getIntValue("id"), ZkgjApplication.getApplication().getUserInfo().rollid);
    }

    @Test
    public void changingSchoolOrDegreeDropsTheChosenProfession() {
        NewKaojiActivity add = unknownCard();
        View form = add.findViewById(R.id.kaoji_content);
        pickLawAtZhongnan(form);
        pick(form, R.id.school_layout, "华中科技大学");
        // Changing the school after a profession was chosen clears the profession text.
        assertEquals("", ((TextView) form.findViewById(R.id.profession_tv)).getText().toString());
        form.findViewById(R.id.btn_complete).performClick();
        assertEquals("请选择专业", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.school_layout, "中南财经政法大学");
        pick(form, R.id.profession_layout, "法律");
        // Choosing the degree after the profession clears the profession as well, so complete
        // fails again on the profession.
        pick(form, R.id.degree_layout, "本科(高中起点本科)");
        form.findViewById(R.id.btn_complete).performClick();
        assertEquals("请选择专业", ShadowToast.getTextOfLatestToast());
        // Neither attempt saved anything: the table still holds only the seeded record.
        assertEquals(1, records().size());
    }
}
