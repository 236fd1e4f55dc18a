/*
 * Starts each test from the main screen of a logged-in user, opens a service type from the grid
 * and follows its list, introduction and the screens handling it leads to. Tests that place an
 * order check the row the in-process backend stores. introOfGridItem walks grid, list and
 * introduction in one step. openPicker and pick drive the number-picker dialogs and are
 * package-visible for other tests. Each test that expects an order notes the order count before
 * submitting and waits for it to grow, then reads the newest row through lastOrder.
 */
package com.ralveno.zkguanjia.module.guanjia;

import static com.ralveno.zkguanjia.JobTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.Record;
import com.ralveno.zkguanjia.http.response.Response000040;
import com.ralveno.zkguanjia.module.common.ui.MainFragmentActivity;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.guanjia.adapter.ServiceItemGridAdapter;
import com.ralveno.zkguanjia.module.guanjia.adapter.ZkgjBusinessRecycleAdapter;
import com.ralveno.zkguanjia.module.guanjia.ui.BusinessIntroActivity;
import com.ralveno.zkguanjia.module.guanjia.ui.BusinessListActivity;
import com.ralveno.zkguanjia.module.guanjia.ui.KaojiCheckActivity;
import com.ralveno.zkguanjia.module.guanjia.ui.NoneKaojiActivity;
import com.ralveno.zkguanjia.module.guanjia.ui.StudentRegisterActivity;
import com.ralveno.zkguanjia.module.guanjia.view.T_EditView_Column;
import com.ralveno.zkguanjia.module.guanjia.viewholder.EnrollHolder;
import com.ralveno.zkguanjia.module.guanjia.viewholder.HintHolder;
import com.ralveno.zkguanjia.module.payment.PayActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.KaojiActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.NewKaojiActivity;
import com.ralveno.zkguanjia.server.ReplacementServer;
import com.ralveno.zkguanjia.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Services of a business type (J23), its introduction (J24) and where handling it leads (J25). */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {
    /**
     * Built anew in setUp for each test, so every test starts from a fresh main screen.
     */
    private MainFragmentActivity main;

    @Before
    public void setUp() {
        JobTests.login();
        main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // Consumes every recorded start until none is left, so getNextStartedActivity later
        // returns only starts made by the test.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // started activities are recorded for the whole app: forget the login's
        }
    }

    private BusinessIntroActivity introOfGridItem(int position, String name) {
        GridView grid = main.findViewById(R.id.service_item_grid);
        // The id passed is the position itself, e.g. 4 for the graduation business.
        grid.performItemClick(null, position, position);
        BusinessListActivity list = next(main, BusinessListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_newStudent);
        // Waits until the adapter has data and the recycler has laid out a child, since the first
        // row is clicked next.
        JobTests.waitFor(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);
        rv.getChildAt(0).findViewById(R.id.ll_desc).performClick();
        BusinessIntroActivity intro = next(list, BusinessIntroActivity.class);
        // The button is enabled once the introduction has loaded, which the callers' clicks depend
        // on.
        JobTests.waitFor(() -> intro.findViewById(R.id.btn_next).isEnabled());
        // The title check confirms that the grid position opened the expected business.
        assertEquals(name, ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        return intro;
    }

    @Test
    public void listShowsTheServicesOfTheTypeWithEndedOnesMarked() {
        GridView grid = main.findViewById(R.id.service_item_grid);
        // getView with no convertView inflates a fresh cell just to read the label at position 1.
        assertEquals("考试报考", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.txt_service)).getText());
        grid.performItemClick(null, 1, 1);
        BusinessListActivity list = next(main, BusinessListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_newStudent);
        // The type has two services: an open one first and an ended one second.
        JobTests.waitFor(() -> rv.getChildCount() == 2);
        View open = rv.getChildAt(0), ended = rv.getChildAt(1);
        assertEquals("考试报考代办", ((TextView) open.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("服务费:30.0元/门", ((TextView) open.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(View.VISIBLE, open.findViewById(R.id.tv_pay).getVisibility());
        assertEquals(View.VISIBLE, ended.findViewById(R.id.iv_end).getVisibility());
        // An ended service shows its end mark and hides the pay button.
        assertEquals(View.GONE, ended.findViewById(R.id.tv_pay).getVisibility());

        open.findViewById(R.id.tv_pay).performClick();
        Intent intro = shadowOf(list).getNextStartedActivity();
        // The pay button starts the introduction for business 3 with isDo set, i.e. ready for
        // handling.
        assertEquals(3, intro.getIntExtra("businessId", 0));
        assertTrue(intro.getBooleanExtra("isDo", false));
    }

    @Test
    public void gridWithoutIconsShowsTheNames() {
        GridView grid = main.findViewById(R.id.service_item_grid);
        // Built from names alone, with no icons; the cell must still show the name.
        ServiceItemGridAdapter names = new ServiceItemGridAdapter(main, new String[] {"考试报考"});
        assertEquals("考试报考", ((TextView) names.getView(0, null, grid).findViewById(R.id.txt_service)).getText());
    }

    @Test
    public void listWithoutABusinessShowsNoResult() {
        // With no business in the application state, the list shows its no-result view instead of
        // loading.
        ZkgjApplication.getApplication().setBusiness(null);
        BusinessListActivity list = Robolectric.buildActivity(BusinessListActivity.class).setup().get();
        JobTests.waitFor(() -> list.findViewById(R.id.none_result).getVisibility() == View.VISIBLE);
    }

    @Test
    public void introShowsTheFareAndShares() {
        BusinessIntroActivity intro = introOfGridItem(4, "毕业申请代办");
        assertEquals("300.00元/次", ((TextView) intro.findViewById(R.id.tv_fare)).getText().toString());
        ((ZkgjTitleView) intro.findViewById(R.id.title_view)).getRightImageView().performClick();
        // Idling runs the pending commit, so the share fragment tagged zkgj exists in the platform
        // fragment manager.
        shadowOf(intro.getMainLooper()).idle();
        assertNotNull(intro.getFragmentManager().findFragmentByTag("zkgj"));
    }

    @Test
    public void handlingGoesToTheExamRecordOrAsksForOne() {
        BusinessIntroActivity intro = introOfGridItem(4, "毕业申请代办");
        intro.findViewById(R.id.btn_next).performClick();
        // With a default record, handling goes straight to the record check.
        assertEquals(KaojiCheckActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // Without a default record, the same button opens the screen asking for one, whose link
        // starts creating a record.
        ZkgjApplication.getApplication().getUserInfo().defaultRecord = null;
        intro.findViewById(R.id.btn_next).performClick();
        NoneKaojiActivity none = next(intro, NoneKaojiActivity.class);
        none.findViewById(R.id.tv_kaoji).performClick();
        assertEquals(NewKaojiActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipANewcomerWithoutRecordRegisters() {
        // A newcomer without a record is asked in a dialog and, after confirming, sent to student
        // registration.
        ZkgjApplication.getApplication().getUserInfo().defaultRecord = null;
        main.findViewById(R.id.ll_vipa).performClick();
        BusinessIntroActivity intro = next(main, BusinessIntroActivity.class);
        JobTests.waitFor(() -> intro.findViewById(R.id.btn_next).isEnabled());
        intro.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(StudentRegisterActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps v until its picker dialog shows (the lists load off the main thread). */
    static void openPicker(View v) {
        // The click is repeated inside the wait because a tap made before the lists load shows no
        // dialog.
        JobTests.waitFor(() -> {
            v.performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
    }

    /** Picks the row at index in the picker dialog shown last. */
    static void pick(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.valuepicker)).setValue(index);
        d.findViewById(R.id.tv_sure).performClick();
    }

    private static JSONObject lastOrder() {
        List<JSONObject> orders = ReplacementServer.table("orders");
        // Returns null when there are no orders, otherwise the row added last.
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    @Test
    public void enrollOrderCarriesTheChosenCourse() {
        BusinessIntroActivity intro = introOfGridItem(1, "考试报考代办");
        intro.findViewById(R.id.btn_next).performClick();
        KaojiCheckActivity check = next(intro, KaojiCheckActivity.class);
        RecyclerView rv = check.findViewById(R.id.rv_kaoji);
        JobTests.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 2);
        assertEquals("010116100001", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_kaoji_id)).getText().toString());
        int orders = ReplacementServer.table("orders").size();
        // Scrolling to the last position and idling lays out the end of the list before the submit
        // button is looked up.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(check.getMainLooper()).idle();
        View submit = check.findViewById(R.id.btn_submit);
        submit.performClick();
        // Submitting with no course selected stops at a toast; the order count taken above lets
        // the later wait detect the new order.
        assertEquals("课程不能为空", ShadowToast.getTextOfLatestToast());

        rv.scrollToPosition(1);
        shadowOf(check.getMainLooper()).idle();
        // Row 1 is the first course row; its picker is opened and its first course chosen.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.enroll_item_view).performClick();
        pick(0);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(check.getMainLooper()).idle();
        submit.performClick();
        JobTests.waitFor(() -> ReplacementServer.table("orders").size() > orders);
        JSONObject order = lastOrder();
        assertEquals(3, order.getIntValue("businessID"));
        assertEquals(1, order.getIntValue("status"));
        assertEquals("010116100001", order.getString("card"));
        // The course list carries the chosen course text, which starts with a parenthesis.
        assertTrue(order.getJSONObject("paramsMap").getJSONArray("报考课程").getString(0).startsWith("("));
        // The pay screen is started after the order is saved, so the test waits for the start
        // before consuming it.
        JobTests.waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        assertEquals(PayActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void enrollOrderReadsTheCourseRowsOfAScrolledList() {
        // Nine more exam dates, 2030-01 to 2030-09, make the list longer than the screen, so after
        // scrolling its first child is no longer position 0.
        for (int m = 1; m <= 9; m++)
            ReplacementServer.table("examPlans").add(new JSONObject().fluentPut("date", "2030-0" + m + "-10 09:00:00")
                    .fluentPut("bucket", "上午").fluentPut("courses", Arrays.asList("00015")));
        BusinessIntroActivity intro = introOfGridItem(1, "考试报考代办");
        intro.findViewById(R.id.btn_next).performClick();
        KaojiCheckActivity check = next(intro, KaojiCheckActivity.class);
        RecyclerView rv = check.findViewById(R.id.rv_kaoji);
        JobTests.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 2);
        int last = rv.getAdapter().getItemCount() - 1, orders = ReplacementServer.table("orders").size();
        rv.scrollToPosition(last);
        shadowOf(check.getMainLooper()).idle();
        assertTrue(rv.getChildAdapterPosition(rv.getChildAt(0)) > 0);
        // The course row next to the end is filled while earlier rows are off screen.
        rv.findViewHolderForAdapterPosition(last - 1).itemView.findViewById(R.id.enroll_item_view).performClick();
        pick(0);
        check.findViewById(R.id.btn_submit).performClick();
        JobTests.waitFor(() -> ReplacementServer.table("orders").size() > orders);
        // One course in the order shows that the submit reads the chosen course from the list's
        // data, not only from rows still on screen.
        assertEquals(1, lastOrder().getJSONObject("paramsMap").getJSONArray("报考课程").size());
    }

    @Test
    public void enrollRowsShowCoursesSetAfterTheNoCourseHint() {
        // With no exam plans the course row becomes a hint holder.
        ReplacementServer.table("examPlans").clear();
        BusinessIntroActivity intro = introOfGridItem(1, "考试报考代办");
        intro.findViewById(R.id.btn_next).performClick();
        KaojiCheckActivity check = next(intro, KaojiCheckActivity.class);
        RecyclerView rv = check.findViewById(R.id.rv_kaoji);
        JobTests.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == 2);
        assertTrue(rv.findViewHolderForAdapterPosition(1) instanceof HintHolder);
        ZkgjBusinessRecycleAdapter adapter = (ZkgjBusinessRecycleAdapter) rv.getAdapter();
        // Setting course data and notifying turns position 1 back into a course row; the JSON
        // groups courses by date and time slot.
        adapter.setCourseData(Utils.fromJson("{\"code\":0,\"result\":{\"2030-04-10 上午\":[{\"id\":1,\"code\":\"00015\",\"name\":\"英语(二)\"}]}}",
                Response000040.class));
        adapter.notifyDataSetChanged();
        shadowOf(check.getMainLooper()).idle();
        assertTrue(rv.findViewHolderForAdapterPosition(1) instanceof EnrollHolder);
    }

    @Test
    public void degreeApplicationJudgesTheChosenRecord() {
        // Adds a second, non-default but verified record for the same user, so the chooser lists
        // two records.
        ReplacementServer.table("records").add(new JSONObject().fluentPut("id", 900).fluentPut("userID", 1).fluentPut("name", "张三")
                .fluentPut("card", "010116100009").fluentPut("idCard", "420106199001011234").fluentPut("isDefault", false)
                .fluentPut("isVerify", true).fluentPut("areaID", 1692).fluentPut("schoolID", 1).fluentPut("professionID", 2));
        BusinessIntroActivity intro = introOfGridItem(5, "学位申请代办");
        intro.findViewById(R.id.btn_next).performClick();
        KaojiCheckActivity check = next(intro, KaojiCheckActivity.class);
        RecyclerView rv = check.findViewById(R.id.rv_kaoji);
        // Three children: the record row and the rows below it.
        JobTests.waitFor(() -> rv.getChildCount() == 3);
        rv.getChildAt(0).findViewById(R.id.rl_kaoji).performClick();
        Intent chooser = JobTests.nextIntent(check, KaojiActivity.class);
        ActivityController<KaojiActivity> chooserScreen = Robolectric.buildActivity(KaojiActivity.class, chooser).setup();
        KaojiActivity records = chooserScreen.get();
        ListView list = records.findViewById(R.id.list);
        JobTests.waitFor(() -> list.getAdapter().getCount() == 2);
        // The list's order is not fixed, so the index of the added record's card is looked up
        // before clicking.
        int chosen = "010116100009".equals(((Record) list.getAdapter().getItem(0)).card) ? 0 : 1;
        list.performItemClick(null, chosen, chosen);
        // Delivers the chooser's result code and intent to the check screen as onActivityResult,
        // swapping in the chosen record.
        shadowOf(check).receiveResult(chooser, shadowOf(records).getResultCode(), shadowOf(records).getResultIntent());
        // Destroyed, so it leaves EventBus and later tests' events don't reach it.
        chooserScreen.pause().stop().destroy();
        shadowOf(check.getMainLooper()).idle();
        assertEquals("010116100009", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_kaoji_id)).getText().toString());
        int orders = ReplacementServer.table("orders").size();
        check.findViewById(R.id.btn_submit).performClick();
        // The chosen record does not qualify for the degree business, so submitting only shows a
        // toast and no order is stored.
        assertEquals("学位申请只面向本科，独立本科考生", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, ReplacementServer.table("orders").size());
    }

    @Test
    public void newStudentRegistersAndGetsAnUnpaidOrder() {
        BusinessIntroActivity intro = introOfGridItem(0, "新生注册代办");
        intro.findViewById(R.id.btn_next).performClick();
        StudentRegisterActivity reg = next(intro, StudentRegisterActivity.class);
        int orders = ReplacementServer.table("orders").size();
        reg.findViewById(R.id.btn_query).performClick();
        // Submitting before a degree level is chosen stops at a toast.
        assertEquals("请选择学历层次", ShadowToast.getTextOfLatestToast());

        openPicker(reg.findViewById(R.id.degree_item_view));
        // Index 2 of the degree picker is chosen; the school list shown after it loads for that
        // level.
        pick(2);
        ((T_EditView_Column) reg.findViewById(R.id.basic_info_name)).getEditText().setText("李四");
        ((T_EditView_Column) reg.findViewById(R.id.idcard)).getEditText().setText("420106199202021234");
        RecyclerView rv = reg.findViewById(R.id.rv_register_info);
        // Two children mean the registration rows are laid out before the school and profession
        // pickers are opened.
        JobTests.waitFor(() -> rv.getChildCount() == 2);
        openPicker(reg.findViewById(R.id.mm_school));
        // The first school is the one the order is checked against below.
        pick(0);
        openPicker(reg.findViewById(R.id.mm_profession));
        pick(0);
        reg.findViewById(R.id.btn_query).performClick();
        JobTests.waitFor(() -> ReplacementServer.table("orders").size() > orders);
        JSONObject order = lastOrder();
        assertEquals(1, order.getIntValue("businessID"));
        assertEquals("李四", order.getString("name"));
        assertEquals("武汉大学", order.getString("school"));
        assertFalse(order.getString("profession").isEmpty());
        // Status 1 is the unpaid state the test name describes, and the pay screen follows.
        assertEquals(1, order.getIntValue("status"));
        JobTests.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        assertEquals(PayActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
    }
}
