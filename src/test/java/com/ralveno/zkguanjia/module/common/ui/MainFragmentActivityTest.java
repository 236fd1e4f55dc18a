package com.ralveno.zkguanjia.module.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.faxian.PaperActivity;
import com.ralveno.zkguanjia.module.faxian.ui.CountDownActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J12 the four main tabs, the index extra, the 发现 rows and back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

    @Test
    public void indexExtraShowsItsTabAndTabsSwitch() {
        JobTests.login();
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class,
                new Intent().putExtra("index", 2)).setup().get();
        JobTests.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("faxian") != null);
        FragmentManager fm = main.getSupportFragmentManager();
        assertTrue(fm.findFragmentByTag("faxian").isVisible());
        assertTrue(main.findViewById(R.id.rb_faxian).isSelected());

        main.findViewById(R.id.faxian_countdown).performClick();
        assertEquals(CountDownActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.faxian_paper).performClick();
        assertEquals(PaperActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.rb_zhezi).performClick();
        JobTests.waitFor(() -> fm.findFragmentByTag("zhezi") != null && fm.findFragmentByTag("zhezi").isVisible());
        assertFalse(fm.findFragmentByTag("faxian").isVisible());
        main.findViewById(R.id.rb_xiaozhu).performClick();
        JobTests.waitFor(() -> fm.findFragmentByTag("setting") != null && fm.findFragmentByTag("setting").isVisible());

        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
