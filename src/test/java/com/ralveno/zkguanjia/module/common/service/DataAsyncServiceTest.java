/*
 * Runs DataAsyncService against edited ReplacementServer tables and checks the result in the local
 * LitePal tables and the stored "data_update_date" preference. Each test marks server rows as
 * changed by giving them an updateDate, starts the service through Robolectric, and polls until
 * the local rows reflect the change, because the service works off the test thread. The first test
 * expects every change applied, the newest updateDate stored, and request 000035 recorded. The
 * second drops a local table so the school change fails, then expects the stored date to stay
 * unchanged even though the course deletion lands.
 */
package com.ralveno.zkguanjia.module.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONObject;
import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.database.Course;
import com.ralveno.zkguanjia.database.School;
import com.ralveno.zkguanjia.database.School_Profession;
import com.ralveno.zkguanjia.server.ReplacementServer;
import com.ralveno.zkguanjia.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J16 the catalogue changes the backend reports (000035) are written into the local tables. */
@RunWith(RobolectricTestRunner.class)
public class DataAsyncServiceTest {

    @Test
    public void backendChangesReachTheLocalCatalogue() {
        JobTests.freshServer();
        JSONObject school = ReplacementServer.table("schools").get(0);
        school.put("name", "武汉大学（新）");
        // The school's updateDate is later than the course's, so after a full apply the stored
        // date should be the school's value, not the course's.
        school.put("updateDate", "2017-05-01 08:00:00");
        // fluentPut returns the same JSONObject, so the delete flag and the updateDate both go on
        // the second course row.
        ReplacementServer.table("courses").get(1).fluentPut("delete", true).put("updateDate", "2017-04-01 08:00:00");

        // create() then startCommand(0, 1) calls onCreate and onStartCommand with flags 0 and
        // start id 1, the calls the system would make.
        Robolectric.buildService(DataAsyncService.class, new Intent()).create().startCommand(0, 1);
        JobTests.waitFor(() -> "武汉大学（新）".equals(DataSupport.findAll(School.class, 1).get(0).getName()));
        JobTests.waitFor(() -> DataSupport.findAll(Course.class, 2).isEmpty());
        // The school change must leave exactly one school_profession row for school 1, and it must
        // point at profession 1.
        List<School_Profession> links = DataSupport.where("schoolID = ?", "1").find(School_Profession.class);
        assertEquals(1, links.size());
        assertEquals(1, links.get(0).getProfessionID());
        assertEquals("2017-05-01 08:00:00", PreferenceUtils.getPrefString(ZkgjApplication.getApplication(), "data_update_date", ""));
        assertTrue(ReplacementServer.requests().contains("000035"));
    }

    @Test
    public void changesThatFailToApplyAreFetchedAgainNextTime() {
        JobTests.freshServer();
        ReplacementServer.table("courses").get(1).fluentPut("delete", true).put("updateDate", "2017-04-01 08:00:00");
        ReplacementServer.table("schools").get(0).put("updateDate", "2017-05-01 08:00:00");
        ZkgjApplication app = ZkgjApplication.getApplication();
        // The date is read before the run so the test can show that a failed apply does not move
        // it forward.
        String before = PreferenceUtils.getPrefString(app, "data_update_date", "");
        DataSupport.findAll(School.class, 1); // the app's connection is open first, so it makes no new table
        // A second, raw connection to the same ZKGJ.db file, opened read-write only to drop the
        // link table under the app.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ZKGJ.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("DROP TABLE school_profession"); // the school changes cannot be applied
        db.close();

        Robolectric.buildService(DataAsyncService.class, new Intent()).create().startCommand(0, 1);
        // Waiting on the course deletion shows the service ran and applied what it could. The
        // unchanged date then means the failed school change is requested again on the next run.
        JobTests.waitFor(() -> DataSupport.findAll(Course.class, 2).isEmpty());
        assertEquals(before, PreferenceUtils.getPrefString(app, "data_update_date", ""));
    }
}
