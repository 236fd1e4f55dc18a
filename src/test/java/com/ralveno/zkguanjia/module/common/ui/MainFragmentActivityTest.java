/*
 * Drives MainFragmentActivity after login. The first test opens on the tab chosen by the "index"
 * extra, clicks the 发现 rows, switches tabs and checks fragment visibility by tag, and presses back
 * twice. The second test waits for the first-run 管家 guide and steps through its two hints. It
 * finds the hints by searching the window's view tree with text, because the overlay is not
 * reached by an id.
 */
package com.ralveno.zkguanjia.module.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.faxian.PaperActivity;
import com.ralveno.zkguanjia.module.faxian.ui.CountDownActivity;
import com.ralveno.zkguanjia.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J12 the four main tabs, the index extra, the 发现 rows and back twice to exit; J04 the guide over 管家. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

    /** J12 */
    @Test
    public void indexExtraShowsItsTabAndTabsSwitch() {
        JobTests.login();
        // Index 2 opens the tab whose fragment is tagged "faxian", and rb_faxian is marked
        // selected.
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class,
                new Intent().putExtra("index", 2)).setup().get();
        JobTests.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("faxian") != null);
        FragmentManager fm = main.getSupportFragmentManager();
        assertTrue(fm.findFragmentByTag("faxian").isVisible());
        assertTrue(main.findViewById(R.id.rb_faxian).isSelected());

        // Each 发现 row starts its activity straight from the main activity.
        main.findViewById(R.id.faxian_countdown).performClick();
        assertEquals(CountDownActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.faxian_paper).performClick();
        assertEquals(PaperActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // rb_zhezi shows the fragment tagged "zhezi" and hides "faxian"; rb_xiaozhu then shows the
        // one tagged "setting".
        main.findViewById(R.id.rb_zhezi).performClick();
        JobTests.waitFor(() -> fm.findFragmentByTag("zhezi") != null && fm.findFragmentByTag("zhezi").isVisible());
        assertFalse(fm.findFragmentByTag("faxian").isVisible());
        main.findViewById(R.id.rb_xiaozhu).performClick();
        JobTests.waitFor(() -> fm.findFragmentByTag("setting") != null && fm.findFragmentByTag("setting").isVisible());

        // The first back press only shows the toast and keeps the activity. A second press, with
        // no time advanced in between, finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** J04 the first visit to 管家 lays the guide over it: a tap moves to the second hint, the next one removes it. */
    @Test
    public void firstVisitGuideStepsThroughItsHints() {
        JobTests.login();
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        JobTests.waitFor(() -> text(root, "点这里查查学校、专业、考试安排和成绩") != null);
        // Once the guide has shown, the "guanjia" preference is false. The default passed is true,
        // so a false result means it was written.
        assertFalse(PreferenceUtils.getPrefBoolean(main, "guanjia", true));
        // The hint TextView's grandparent is taken as the overlay that receives taps.
        View overlay = (View) text(root, "点这里查查学校、专业、考试安排和成绩").getParent().getParent();
        overlay.performClick();
        assertNull(text(root, "点这里查查学校、专业、考试安排和成绩"));
        assertNotNull(text(root, "VIP服务：报考、考籍等业务由管家为您全程办理"));
        overlay.performClick();
        // The second tap detaches the overlay, so it no longer has a parent and neither hint can
        // be found.
        assertNull(overlay.getParent());
        assertNull(text(root, "VIP服务：报考、考籍等业务由管家为您全程办理"));
    }

    /**
     * Depth-first search from v, the root included: returns the first TextView, in child order,
     * whose text equals text exactly, or null if none matches.
     */
    private static View text(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
