/*
 * Tests the address screens against the backend's "addresses" table after logging in, and uses
 * addresses() to check what a save, a default change or a delete stored. row builds a list row
 * from the adapter so its buttons can be clicked without layout. Each screen is opened from the
 * intent captured from the screen before it, and a result is passed back to the list by hand with
 * receiveResult.
 */
package com.ralveno.zkguanjia.module.xiaozhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.http.response.Response000027;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.AddAddressActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.AddressActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.AddressListActivity;
import com.ralveno.zkguanjia.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Delivery addresses: the list with default, delete and pick (J58), adding one with the area picker (J59), the older AddressActivity. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Before
    public void logIn() {
        JobTests.login();
    }

    private static List<JSONObject> addresses() {
        return ReplacementServer.table("addresses");
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void addressIsAddedWithTheAreaPickerAndListed() {
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.address_list);
        // The seeded table holds a single address, so a count of one shows the first load has
        // finished.
        JobTests.waitFor(() -> rows.getAdapter().getCount() == 1);
        list.findViewById(R.id.btn_add_address).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, started).setup().get();
        EditText name = add.findViewById(R.id.et_name);
        // The add form opens with the user's name filled in. Emptying it makes save stop on the
        // name_not_null toast.
        assertEquals("张三", name.getText().toString());
        name.setText("");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals(add.getString(R.string.name_not_null), ShadowToast.getTextOfLatestToast());
        name.setText("李四");
        add.findViewById(R.id.address_container).performClick();
        // Confirms the area picker as it opens. The area it shows is copied into tv_address, and
        // that text is later compared with the stored province.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        String area = ((TextView) add.findViewById(R.id.tv_address)).getText().toString();
        assertFalse(area.isEmpty());
        ((EditText) add.findViewById(R.id.address_detail)).setText("八一路299号");
        ((EditText) add.findViewById(R.id.et_sms)).setText("430072");
        add.findViewById(R.id.btn_save).performClick();
        // Save finishes the screen once the backend has stored the address. The new row lands at
        // index 1 and is not the default.
        JobTests.waitFor(add::isFinishing);
        JSONObject stored = addresses().get(1);
        assertEquals("李四", stored.getString("contact"));
        assertEquals(area, stored.getString("province"));
        assertFalse(stored.getBooleanValue("isDefault"));
        // Passes the add screen's result to the list. Without this step the list would keep
        // showing a single row.
        shadowOf(list).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void defaultIsSetDeletedAndPicked() {
        // A second, non-default address with id 2, so default, delete and pick have two rows to
        // work on.
        ReplacementServer.table("addresses").add(new JSONObject().fluentPut("id", 2).fluentPut("userID", 1).fluentPut("contact", "李四")
                .fluentPut("mobile", "13800000002").fluentPut("province", "湖北省武汉市武昌区").fluentPut("address", "八一路299号")
                .fluentPut("zipCode", "430072").fluentPut("isDefault", false).fluentPut("areaID", 1694));
        // Mode 1 puts the list in pick mode: clicking a row finishes the list with that address as
        // its result.
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, new Intent().putExtra("mode", 1)).setup().get();
        ListView rows = list.findViewById(R.id.address_list);
        JobTests.waitFor(() -> rows.getAdapter().getCount() == 2);
        row(rows, 1).findViewById(R.id.tv_default).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // After the change the list moves the new default, id 2, to the top, while the table keeps
        // its own order: index 1 is now default and index 0 is not.
        JobTests.waitFor(() -> ((Response000027.AddressResult) rows.getAdapter().getItem(0)).id == 2);
        assertTrue(addresses().get(1).getBooleanValue("isDefault"));
        assertFalse(addresses().get(0).getBooleanValue("isDefault"));
        // Row 1 is now the old default, id 1, and deleting it leaves one row in both the list and
        // the table.
        row(rows, 1).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        JobTests.waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals(1, addresses().size());
        // Deleting the last remaining address is refused with a toast and sends nothing.
        row(rows, 0).findViewById(R.id.tv_delete).performClick();
        assertEquals("必须保留一个以上的地址", ShadowToast.getTextOfLatestToast());
        rows.performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        // Row 0 is address 2, and it is the one returned in the result intent.
        assertEquals(2, ((Response000027.AddressResult) shadowOf(list).getResultIntent().getSerializableExtra("address")).id);
    }

    @Test
    public void olderAddressScreenHandsTheAddressToTheEditor() {
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class).setup().get();
        View content = screen.findViewById(R.id.addr_content);
        // The older screen adds its list to addr_content after setup, so the wait checks the list
        // exists before reading its count.
        JobTests.waitFor(() -> content.findViewById(R.id.address_list) != null
                && ((ListView) content.findViewById(R.id.address_list)).getAdapter().getCount() == 1);
        row(content.findViewById(R.id.address_list), 0).findViewById(R.id.tv_edit).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, started).setup().get();
        // Opened from the edit button, the same AddAddressActivity shows the edit title. Its save
        // overwrites table row 0 and ends with RESULT_OK.
        assertEquals(edit.getString(R.string.edit_address_title), ((TextView) edit.findViewById(R.id.title)).getText().toString());
        ((EditText) edit.findViewById(R.id.address_detail)).setText("珞喻路2号");
        edit.findViewById(R.id.btn_save).performClick();
        JobTests.waitFor(edit::isFinishing);
        assertEquals("珞喻路2号", addresses().get(0).getString("address"));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }
}
