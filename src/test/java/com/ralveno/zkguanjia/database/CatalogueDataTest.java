/*
 * Copies the packaged ZKGJ.db asset over the app's database file before each test. It then runs
 * the LitePal queries that the catalogue lists use, and applies a sync the way the comment in the
 * second test describes. Because the copy replaces the file every time, rows changed by the sync
 * test do not affect the query test.
 */
package com.ralveno.zkguanjia.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/** The bundled catalogue and the ORM queries the school, profession, course and area lists and the sync rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CatalogueDataTest {

    @Before
    public void installBundledDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // LitePal needs the context before any DataSupport query, and the configured plain
        // Application does not provide it.
        LitePalApplication.initialize(context);
        // as DBUtils does: the packaged asset becomes databases/ZKGJ.db
        File db = context.getDatabasePath("ZKGJ.db");
        db.getParentFile().mkdirs();
        // REPLACE_EXISTING lets the copy overwrite the file left by an earlier test.
        try (InputStream in = context.getAssets().open("databases/ZKGJ.db")) {
            Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Test
    public void listsQueryTheBundledCatalogue() {
        List<Area> hubei = Area.where("parent is null and name = '湖北省'").find(Area.class);
        // The row id found here becomes the parent filter for the next query.
        assertEquals(1692, hubei.get(0).getId());
        List<Area> cities = Area.where("parent = " + hubei.get(0).getId()).find(Area.class);
        // The first child row itself has children, so the area table holds at least three levels.
        assertFalse(Area.where("parent = " + cities.get(0).getId()).find(Area.class).isEmpty());

        // Rows sort by orders first; isHot only breaks ties.
        List<School> schools = School.order("orders desc,isHot desc").find(School.class);
        assertEquals("武汉大学", schools.get(0).getName());
        assertTrue(schools.get(0).isHot());

        // The same pattern fills both placeholders, so a row matches on name or on code. The three
        // matches come back hot first.
        List<Profession> found = Profession.where("name like ? OR  code like ?", "%管理%", "%管理%")
                .order("isHot desc").find(Profession.class);
        assertEquals(3, found.size());
        assertEquals("人力资源管理", found.get(0).getName());

        // The subquery reaches courses through the profession_course link table and keeps only the
        // online-study courses of profession 1.
        assertEquals(3, Course.where("isOnlineStudy = 1 and id in (select courseID from profession_course where professionID = 1)")
                .find(Course.class).size());
    }

    @Test
    public void syncUpdatesKnownRowsInsertsNewOnesAndReplacesLinks() {
        // as DataAsyncService applies a sync reply: update by id, else insert; links cleared per profession
        Profession changed = JSON.parseObject("{\"id\":4,\"name\":\"人力资源管理\",\"type\":2,\"hot\":false}", Profession.class);
        // update(id) returns the number of rows changed. It is 1 for the existing id 4 and 0 for
        // id 40, and that 0 is what triggers the insert with saveFast.
        assertEquals(1, changed.update(changed.getId()));
        Profession added = JSON.parseObject("{\"id\":40,\"name\":\"市场营销\",\"type\":1,\"hot\":true}", Profession.class);
        assertEquals(0, added.update(added.getId()));
        assertTrue(added.saveFast());

        // Sorted by id, the newly inserted id 40 is the last hot row.
        List<Profession> hot = Profession.where("isHot = ?", "1").order("id").find(Profession.class);
        assertEquals("市场营销", hot.get(hot.size() - 1).getName());
        assertFalse(Profession.where("id = 4").find(Profession.class).get(0).isHot());

        // deleteAll reports four link rows for profession 1. The later counts show those are gone
        // while the 15 other links stay.
        assertEquals(4, DataSupport.deleteAll("profession_course", "professionID = 1"));
        assertEquals(0, Profession_Course.where("professionID = 1").find(Profession_Course.class).size());
        assertEquals(15, Profession_Course.where("professionID <> 1").find(Profession_Course.class).size());
    }
}
